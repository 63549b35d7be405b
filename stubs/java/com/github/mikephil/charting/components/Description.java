// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), served only on JitPack: only the members this app calls.
package com.github.mikephil.charting.components;

/**
 * The chart's description text; it has none unless set, so it draws nothing.
 */
public class Description extends ComponentBase {
}
