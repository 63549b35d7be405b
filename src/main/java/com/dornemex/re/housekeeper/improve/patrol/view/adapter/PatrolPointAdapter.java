/*
 * Lists patrol points by name. Tapping the row container, the name text or the enter icon calls
 * the shared listener with the same position and item, so the receiver can tell the three apart
 * only by the clicked view's id.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.adapter;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolPointBean;

public class PatrolPointAdapter extends BaseSingleRecycleViewAdapter<PatrolPointBean> {
    @Override
    public int getLayoutId() {
        return R.layout.item_report_patrol_point;
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        PatrolPointBean patrolPointBean = list.get(position);
        holder.setText(R.id.tv_point_name, patrolPointBean.getName());

        holder.addClickListener(R.id.ll_point, v -> {
            if (mAdapterClickListener != null) {
                mAdapterClickListener.onClicked(v, (Integer) v.getTag(), list.get((Integer) v.getTag()));
            }
        }, position);

        // Each of the three views gets its own tag with the same position, because the listener
        // reads the tag of whichever view was tapped.
        holder.addClickListener(R.id.tv_point_name, v -> {
            if (mAdapterClickListener != null) {
                mAdapterClickListener.onClicked(v, (Integer) v.getTag(), list.get((Integer) v.getTag()));
            }
        }, position);

        holder.addClickListener(R.id.iv_point_enter, v -> {
            if (mAdapterClickListener != null) {
                mAdapterClickListener.onClicked(v, (Integer) v.getTag(), list.get((Integer) v.getTag()));
            }
        }, position);
    }
}
