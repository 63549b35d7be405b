/*
 * Lists sign-in records, showing the task time, employee and point name for each. One of two
 * status labels is shown depending on whether feedback text is present, and taps on the row go to
 * the shared click listener with the row's position and item.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.adapter;

import android.text.TextUtils;
import android.view.View;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.patrol.bean.LeakSignBean;

public class LeakSignInfoAdapter extends BaseSingleRecycleViewAdapter<LeakSignBean.DataListBean> {
    @Override
    public int getLayoutId() {
        return R.layout.k_item_leak_info_sign;
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        LeakSignBean.DataListBean leakSignBean = list.get(position);

        holder.setText(R.id.tv_leak_task_time,leakSignBean.getSeqTime());

        holder.setText(R.id.tv_leak_member,leakSignBean.getEmpName());

        holder.setText(R.id.tv_leak_address,leakSignBean.getPointName());

        // Null or empty feedback shows the not-fed-back label and hides the other one as
        // INVISIBLE, so it keeps its space. Any feedback hides the first label as GONE and shows
        // the second.
        holder.getView(R.id.tv_unfeedback_status).setVisibility(TextUtils.isEmpty(leakSignBean.getFeedback())?View.VISIBLE:View.GONE);
        holder.getView(R.id.tv_feedback_status).setVisibility(TextUtils.isEmpty(leakSignBean.getFeedback())?View.INVISIBLE:View.VISIBLE);

        holder.addClickListener(R.id.ll_leak_info, v -> {
            if (mAdapterClickListener != null) {
                // The index is read back from the tag set by addClickListener, so it matches the
                // row currently bound to this view.
                mAdapterClickListener.onClicked(v, (Integer) v.getTag(), list.get((Integer) v.getTag()));
            }
        }, position);

    }
}
