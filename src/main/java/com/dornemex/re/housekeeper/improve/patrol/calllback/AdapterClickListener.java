/*
 * Reports a click on a list item, passing the clicked view, its position and the typed item.
 */
package com.dornemex.re.housekeeper.improve.patrol.calllback;

import android.view.View;

public interface AdapterClickListener<T> {
    void onClicked(View v, int position, T obj);
}
