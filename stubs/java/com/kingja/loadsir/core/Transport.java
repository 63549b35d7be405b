// Stand-in for the unpublished LoadSir library (com.kingja.loadsir): only the members this app calls.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

/** Lets the caller change a state view (e.g. its text) before it is shown. */
public interface Transport {
    void order(Context context, View view);
}
