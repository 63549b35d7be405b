package com.dornemex.re.housekeeper.improve.mine.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.mine.bean.ProjectBean;

import java.util.ArrayList;

/**
 * Rows come from a multi-item list, so each ProjectBean's item type picks its layout: TYPE_NORMAL
 * is the normal row, TYPE_LAST the last row.
 */
public class ProjectGuideRvAdapter extends BaseMultiItemQuickAdapter<ProjectBean, ProjectGuideRvAdapter.ViewHolder> {

    public ProjectGuideRvAdapter() {
        // Starts with an empty list; rows are supplied later through the adapter's data methods.
        super(new ArrayList<>());
        addItemType(ProjectBean.TYPE_NORMAL, R.layout.item_project_guide_normal);
        addItemType(ProjectBean.TYPE_LAST, R.layout.item_project_guide_last);
    }

    @Override
    protected void convert(ViewHolder helper, ProjectBean item) {
        // Both layouts must contain tv_project_name, because the view holder looks it up for
        // either type.
        helper.tvProjectName.setText(item.name);
    }

    static class ViewHolder extends BaseViewHolder {

        TextView tvProjectName;

        public ViewHolder(View view) {
            super(view);
            tvProjectName = view.findViewById(R.id.tv_project_name);
        }
    }
}
