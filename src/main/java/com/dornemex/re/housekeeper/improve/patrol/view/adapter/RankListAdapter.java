/*
 * Shows a ranking of members with an avatar, a name and a count. The first three positions get a
 * trophy image from getRankId and a large count in #F67811, while the rest show their 1-based rank
 * number and a smaller count in #999999. The rank comes from the row position, so the list's order
 * is the ranking and the adapter does no sorting.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.patrol.bean.SignatureMemberInfoBean;
import com.dornemex.re.housekeeper.widget.CircleImageView;

public class RankListAdapter extends BaseSingleRecycleViewAdapter<SignatureMemberInfoBean> {

    private Context context;

    public RankListAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getLayoutId() {
        return R.layout.k_item_rank_list;
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        SignatureMemberInfoBean signatureMemberInfoBean = list.get(position);
        ImageView rankIv = (ImageView) holder.getView(R.id.iv_rank); //排序图标
        TextView rankTv = (TextView) holder.getView(R.id.tv_rank); // 排序
        CircleImageView headCiw = (CircleImageView) holder.getView(R.id.cir_user_header); // 头像
        TextView nameTv = (TextView) holder.getView(R.id.tv_user_name); // 名字
        TextView countTv = (TextView) holder.getView(R.id.tv_sign_count); // 签到数量

        // Both branches set visibility, colour and size, so a reused holder moving between a
        // top-three row and a lower row is fully reset. setTextSize(float) uses sp units, giving
        // 30sp or 15sp.
        if (position == 0 || position == 1 || position == 2) { // 0~2 显示奖杯
            rankIv.setVisibility(View.VISIBLE);
            rankIv.setImageResource(getRankId(position));
            rankTv.setVisibility(View.GONE);
            countTv.setTextColor(Color.parseColor("#F67811"));
            countTv.setTextSize(30);
        } else {
            rankIv.setVisibility(View.GONE); // 隐藏奖杯
            rankTv.setVisibility(View.VISIBLE); // 显示数字
            countTv.setTextColor(Color.parseColor("#999999"));
            countTv.setTextSize(15);
        }

        // Set even for the top three, where the view is hidden. For example, position 4 shows "5".
        rankTv.setText(String.valueOf(position + 1)); // 排序
        // Glide, tied to the constructor's context, loads the avatar URL into the circular image
        // view.
        Glide.with(context).load(signatureMemberInfoBean.getUserUrl()).into(headCiw); // 头像
        nameTv.setText(signatureMemberInfoBean.getName()); // 名字
        countTv.setText(String.valueOf(signatureMemberInfoBean.getCount()));
    }

    /**
     * Maps positions 0, 1 and 2 to their trophy drawables. Any other position returns 0, but
     * bindData calls this only for the top three.
     */
    private int getRankId(int position) {
        if (position == 0) {
            return R.drawable.frist;
        } else if (position == 1) {
            return R.drawable.second;
        } else if (position == 2) {
            return R.drawable.third;
        } else {
            return 0;
        }
    }

}
