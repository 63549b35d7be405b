/*
 * RecyclerView adapter that shows each ProjectBean's name in one shared row layout, filling the
 * name view that its holder looks up once per row.
 */
package com.dornemex.re.housekeeper.improve.mine.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.mine.bean.ProjectBean;

public class ProjectListRvAdapter extends BaseQuickAdapter<ProjectBean, ProjectListRvAdapter.ViewHolder> {

    public ProjectListRvAdapter() {
        // Every row uses item_project_info, unlike ProjectGuideRvAdapter, which picks a layout per
        // item type.
        super(R.layout.item_project_info);
    }

    @Override
    protected void convert(ViewHolder helper, ProjectBean item) {
        // Called on each bind; the holder already holds tvProjectName, so rebinding only sets
        // text.
        helper.tvProjectName.setText(item.name);
    }

    /**
     * Named as the adapter's holder type, so rows are built as this class.
     */
    static class ViewHolder extends BaseViewHolder {

        TextView tvProjectName;

        public ViewHolder(View view) {
            super(view);
            tvProjectName = view.findViewById(R.id.tv_project_name);
        }
    }
}
