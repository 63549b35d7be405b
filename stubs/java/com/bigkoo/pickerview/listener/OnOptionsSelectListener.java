// Stand-in for the unpublished Android-PickerView 4.1.x (com.bigkoo.pickerview, com.contrarywind): only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /**
     * The confirmed positions in the first, second and third wheel (0 for a wheel not used); v is
     * the view the picker was shown for, null when none.
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
