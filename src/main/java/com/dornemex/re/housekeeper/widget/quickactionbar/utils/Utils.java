/*
 * Converts dp to pixels using the screen density, e.g. 10 dp at density 3 gives 30 px.
 */
package com.dornemex.re.housekeeper.widget.quickactionbar.utils;

import android.content.Context;
import android.util.TypedValue;

public class Utils {

    /**
     * dp转为px
     */
    public static float dip2Dimension(float dip, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }
}
