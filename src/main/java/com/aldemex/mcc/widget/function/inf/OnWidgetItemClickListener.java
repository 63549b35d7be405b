/*
 * Callbacks for a tapped widget item and for an item's add or delete button press.
 */
package com.aldemex.mcc.widget.function.inf;

import com.aldemex.mcc.widget.model.MccWidgetModel;

import java.util.List;

public interface OnWidgetItemClickListener {
    void onItemClick(int category, MccWidgetModel model);

    void onAddDeleteBtn(List<MccWidgetModel> list, int position);
}
