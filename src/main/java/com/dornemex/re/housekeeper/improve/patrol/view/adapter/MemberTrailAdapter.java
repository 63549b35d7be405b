/*
 * Lists the sign points of a track, numbering rows from 1 and showing each point's name, clock
 * time, signer and svg field as text.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.adapter;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.patrol.bean.TractBean;

public class MemberTrailAdapter extends BaseSingleRecycleViewAdapter<TractBean.SignListBean> {
    @Override
    public int getLayoutId() {
        return R.layout.k_item_trail;
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {

       TractBean.SignListBean  signListBean=list.get(position);

        holder.setText(R.id.tv_index, String.valueOf(position+1));
        holder.setText(R.id.tv_point_name,signListBean.getSignName());
        String time=signListBean.getSignTime();
        // Keeps the text from two characters before the first colon up to the last colon, so a
        // clock part of 08:30:15 shows 08:30. The time must be non-null and have at least two
        // characters before its first colon.
        holder.setText(R.id.tv_point_time,time.substring(time.indexOf(":")-2,time.lastIndexOf(":")));
        holder.setText(R.id.tv_point_member_name,signListBean.getSignPerson());
        holder.setText(R.id.tv_point_trace,signListBean.getSvg());

    }
}
