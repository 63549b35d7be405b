/*
 * Plain ItemTouchHelper subclass that hands the given callback to its superclass unchanged.
 */
package com.aldemex.mcc.widget.util;

import androidx.recyclerview.widget.ItemTouchHelper;

public class DefaultItemTouchHelper extends ItemTouchHelper {

  public DefaultItemTouchHelper(Callback callback) {
    super(callback);
  }
}
