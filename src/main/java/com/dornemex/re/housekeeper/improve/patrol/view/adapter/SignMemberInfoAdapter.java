/*
 * Shows recent sign-in records in a single-layout list. Each row puts the record's sign-in time,
 * employee name and name into the time, name and address text views.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.adapter;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.patrol.bean.RecentSignatureInfoBean;

public class SignMemberInfoAdapter extends BaseSingleRecycleViewAdapter<RecentSignatureInfoBean.ResultListBean>{
    @Override
    public int getLayoutId() {
        return R.layout.item_sign_member_info;
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        RecentSignatureInfoBean.ResultListBean resultListBean = list.get(position);
        holder.setText(R.id.tv_time,resultListBean.getSignInTime());
        holder.setText(R.id.tv_name,resultListBean.getEmpName());
        holder.setText(R.id.tv_address,resultListBean.getName());
    }
}
