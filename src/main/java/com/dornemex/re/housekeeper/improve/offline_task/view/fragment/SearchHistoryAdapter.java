/*
 * Shows saved search terms for InsGroupFragment and deletes one when its icon is tapped, saving
 * the remaining list through the fragment's getSearchSp.
 */
package com.dornemex.re.housekeeper.improve.offline_task.view.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.retrofit.JsonUtils;
import com.dornemex.re.housekeeper.improve.utils.SpUtils;

class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    final InsGroupFragment fragment;

    SearchHistoryAdapter(InsGroupFragment fragment, int layoutResId) {
        super(layoutResId);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_search_content, item);
        helper.getView(R.id.iv_delete).setOnClickListener(v -> {
            // Subtracting headers turns the holder position into a data index; a negative index
            // skips removal, but the list is saved anyway.
            int position = helper.getAdapterPosition() - getHeaderLayoutCount();
            if (position >= 0) remove(position);
            SpUtils.putString(fragment.getSearchSp(), "list", JsonUtils.mGson.toJson(getData()));
        });
    }
}
