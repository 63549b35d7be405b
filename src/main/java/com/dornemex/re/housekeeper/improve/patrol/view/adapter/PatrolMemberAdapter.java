/*
 * Lists patrol members with their name, department and status text. Taps on a row's container go
 * to the shared listener with the row position and its item.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.adapter;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolMemberInfoBean;

public class PatrolMemberAdapter extends BaseSingleRecycleViewAdapter<PatrolMemberInfoBean> {

    @Override
    public int getLayoutId() {
        return R.layout.item_patrol_member_info;
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        PatrolMemberInfoBean patrolMemberInfoBean = list.get(position);
        holder.setText(R.id.tv_member_name, patrolMemberInfoBean.getName());
        holder.setText(R.id.tv_member_station,patrolMemberInfoBean.getDepartment());
        holder.setText(R.id.tv_status, patrolMemberInfoBean.getStatus());

        holder.addClickListener(R.id.ll_patrol_member_info, v -> {
            if (mAdapterClickListener != null) {
                // The position comes from the view tag, which is set again on each bind, so
                // recycled rows report the item they now show.
                mAdapterClickListener.onClicked(v, (Integer) v.getTag(), list.get((Integer) v.getTag()));
            }
        }, position);

    }

}
