/*
 * Turns each MenuBean of a report list into one row of k_item_work_report_list, showing its remote
 * icon, name and description. The ViewHolder binds its views as soon as it is created, and convert
 * fills them for each entry.
 */
package com.dornemex.re.housekeeper.improve.work.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.work.bean.MenuBean;
import com.dornemex.re.housekeeper.utils.ConstantUtil;

import java.util.List;

public class WorkReportRvAdapter extends BaseQuickAdapter<MenuBean, WorkReportRvAdapter.ViewHolder> {
    public WorkReportRvAdapter(@Nullable List<MenuBean> data) {
        super(R.layout.k_item_work_report_list, data);
    }

    @Override
    protected void convert(ViewHolder helper, MenuBean item) {
        // The icon field is appended to ConstantUtil.getNET_URL(), so it holds a path relative to
        // that base; for example, a base ending in "/" plus "img/a.png" gives the full image
        // address.
        Glide.with(mContext).load(ConstantUtil.getNET_URL() + item.icon).into(helper.mIvWorkReport);
        helper.mTvWorkReportTitle.setText(item.name);
        helper.mTvWorkReportDesc.setText(item.desription);
    }


    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_work_report)
        ImageView mIvWorkReport;

        @BindView(R.id.tv_work_report_title)
        TextView mTvWorkReportTitle;

        @BindView(R.id.tv_work_report_desc)
        TextView mTvWorkReportDesc;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
