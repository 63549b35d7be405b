/*
 * Fills a patrol point task row from one item. Task time, line name and employee name are shown in
 * every handled case, while the sign icon, sign-time text, status label, colours and warning icon
 * depend on the item's status code. Codes 2, 4 and 5 share one branch. Each handled branch sets
 * the visibility of the warning icon and the sign-time text, because a holder can be reused for
 * rows with a different status.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolWayBean;

public class PatrolPointInfoAdapter extends BaseSingleRecycleViewAdapter<PatrolWayBean.PatrolLineTaskPointVoListBean> {

    @Override
    public int getLayoutId() {
        return R.layout.item_patrol_point_info;
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        PatrolWayBean.PatrolLineTaskPointVoListBean patrolPointInfoModel = list.get(position);
        ImageView signStatusIcon = (ImageView) holder.getView(R.id.iv_sign_status); // 标识图标
        TextView signTv = (TextView) holder.getView(R.id.tv_sign_time); // 签到时间
        TextView taskTimeTv = (TextView) holder.getView(R.id.tv_task_time); // 任务时间
        TextView signPointTv = (TextView) holder.getView(R.id.tv_way_status); // 路线状态
        TextView signStatusTv = (TextView) holder.getView(R.id.tv_sign_status); // 签到状态
        TextView signMemberTv = (TextView) holder.getView(R.id.tv_sign_member); // 签到人
        View warm=holder.getView(R.id.iv_warm);//提醒icon

        // A status outside 1 to 5 matches no case, so such a row keeps whatever a reused holder
        // last showed.
        switch (patrolPointInfoModel.getStatus()) { // 签到状态
            // Nothing is signed yet, so both the sign time and the status show "--", and the sign
            // time uses #666666.
            case 1:  // 等待签到
                signStatusIcon.setImageResource(R.drawable.sign_normal);
                warm.setVisibility(View.GONE);
                signTv.setVisibility(View.VISIBLE);
                signTv.setText("--");
                signTv.setTextColor(Color.parseColor("#666666"));
                taskTimeTv.setText(patrolPointInfoModel.getSeqTime());
                signPointTv.setText(patrolPointInfoModel.getPatrolLineName());
                signStatusTv.setText("--");
                signMemberTv.setText(patrolPointInfoModel.getEmpName());
                signMemberTv.setTextColor(Color.parseColor("#666666"));

                break;

            // The three codes render the same way here: sign icon, status label "签到" in #4DB4A8,
            // and the sign time when there is one.
            case 2: //准时
            case 4: //迟到
            case 5:
                signStatusIcon.setImageResource(R.drawable.sign);
                warm.setVisibility(View.GONE);
                signTv.setVisibility(View.VISIBLE);
                String signTime = patrolPointInfoModel.getSignInTime();
                // A null or empty sign-in time falls back to "--" in #666666 instead of being cut.
                if (!TextUtils.isEmpty(signTime)) {
                    // Keeps the text from two characters before the first colon up to the last
                    // colon, so a clock part of 14:05:59 shows 14:05. The time needs at least two
                    // characters before its first colon.
                    signTv.setText(signTime.substring(signTime.indexOf(":")-2,signTime.lastIndexOf(":")));
                    signTv.setTextColor(Color.parseColor("#4DB4A8"));
                }else{
                    signTv.setText("--");
                    signTv.setTextColor(Color.parseColor("#666666"));
                }
                taskTimeTv.setText(patrolPointInfoModel.getSeqTime());
                signPointTv.setText(patrolPointInfoModel.getPatrolLineName());
                signStatusTv.setText("签到");
                signStatusTv.setTextColor(Color.parseColor("#4DB4A8"));
                signMemberTv.setText(patrolPointInfoModel.getEmpName());
                signMemberTv.setTextColor(Color.parseColor("#666666"));
                break;
            case 3: //漏签
                // The sign-time view is GONE here, so its text is left as it was. The warning icon
                // is shown instead, and the status label uses #F67811.
                warm.setVisibility(View.VISIBLE);
                signTv.setVisibility(View.GONE);
                signStatusIcon.setImageResource(R.drawable.sign_leak);
                taskTimeTv.setText(patrolPointInfoModel.getSeqTime());
                signPointTv.setText(patrolPointInfoModel.getPatrolLineName());
                signStatusTv.setText("漏签");
                signStatusTv.setTextColor(Color.parseColor("#F67811"));
                signMemberTv.setText(patrolPointInfoModel.getEmpName());
                signMemberTv.setTextColor(Color.parseColor("#666666"));
                break;
        }
    }
}
