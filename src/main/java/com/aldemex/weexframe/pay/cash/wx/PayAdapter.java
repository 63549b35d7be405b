/*
 * RecyclerView adapter that draws one row per PayChannel and tracks a single selected row. Each
 * row shows the name, icon, remark and selection switch. Park card rows show either a balance or
 * the recommended marker, and HuiYu rows show a balance and can be greyed out. Park card and HuiYu
 * details are stored through the update methods and read during binding. Storing them does not
 * redraw anything, so rows change only after refreshList or setSelectPosition. When HuiYu becomes
 * unusable while it is selected, updateHuiyuPayInfo moves the selection away from it.
 */
package com.aldemex.weexframe.pay.cash.wx;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.weexframe.R;
import com.aldemex.weexframe.pay.PayChannel;
import com.aldemex.weexframe.pay.PayConstant;
import com.aldemex.weexframe.pay.module.HuiYuPayInfo;
import com.aldemex.weexframe.pay.module.ParkCardInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class PayAdapter extends CommonAdapter<PayChannel> {
    /**
     * Index into getDatas() of the selected channel. It starts at the first row, and -1 means no
     * row is selected.
     */
    private int selectPosition = 0;
    /**
     * Stays null until updateParkCardInfo is called. While it is null, the park card row is drawn
     * as unavailable and shows the recommended view.
     */
    private ParkCardInfo parkCardInfo = null;
    /**
     * Stays null until updateHuiyuPayInfo is called. While it is null, the HuiYu row keeps the
     * defaults: enabled with its balance hidden.
     */
    private HuiYuPayInfo huiYuPayInfo = null;

    public PayAdapter(Context context, int layoutId, List<PayChannel> datas) {
        super(context, layoutId, datas);
    }

    /**
     * 刷新支付列表
     */
    public void refreshList() {
        notifyDataSetChanged();
    }

    public void updateParkCardInfo(ParkCardInfo parkCardInfo) {
        this.parkCardInfo = parkCardInfo;
    }

    public void updateHuiyuPayInfo(HuiYuPayInfo huiyuPayInfo) {
        this.huiYuPayInfo = huiyuPayInfo;
        // The selection moves only when the new info says HuiYu cannot pay and the selected row is
        // the HuiYu channel. It moves to the next row, or to the previous row if HuiYu is last, or
        // to -1 if it is the only row. Example: with 3 rows and HuiYu at index 2, the selection
        // becomes 1. With a single HuiYu row, it becomes -1.
        if (null != huiYuPayInfo && !huiYuPayInfo.isAblePay()) {
            if (null != getDatas() && //当前支付方式列表存在
                    selectPosition >= 0 && //当前有选中条目
                    getDatas().size() > selectPosition &&  //当前列表长度大于选中条目游标
                    getDatas().get(selectPosition).getPayType() == PayConstant.Channel.PAY_VALUE_HUI_YU // 选中的汇友支付
            ) {

                if (selectPosition + 1 < getDatas().size()) {
                    //当前列表有下一项,选中下一项
                    selectPosition++;
                } else if (selectPosition - 1 >= 0 && selectPosition - 1 < getDatas().size()) {
                    //当前列表有上一项,选中上一项
                    selectPosition--;
                } else {
                    //当前列表没有其他项目
                    selectPosition = -1;
                }
            }
        }
    }

    private void setSelectPosition(boolean isHideOther, int position) {
        // Returns early when the row is already selected, so an unchanged selection does not
        // redraw anything.
        if (position == selectPosition) {
            return;
        }

        int oldPosition = selectPosition;
        selectPosition = position;

        // 选中条目发生变化之后，刷新对应条目
        if (isHideOther) {
            notifyItemChanged(oldPosition);
            notifyItemChanged(selectPosition);
        }
    }

    @Override
    protected void convert(ViewHolder holder, PayChannel payChannel, int position) {
        ImageView payModeIcon = holder.getView(R.id.pay_mode_icon);
        TextView payModeTxt = holder.getView(R.id.pay_mode_name);
        ImageView paySwitch = holder.getView(R.id.pay_mode_switch_view);
        View recommendedView = holder.getView(R.id.pay_recommended_view);
        TextView parkCardBalance = holder.getView(R.id.pay_park_card_balance);
        TextView paychannelRemark = holder.getView(R.id.pay_channel_remark);
        payModeTxt.setText(payChannel.getPayName());
        payModeIcon.setImageResource(payChannel.getPayIcon());
        // The switch state comes from selectPosition alone, so a redraw is enough to show a change
        // of selection.
        paySwitch.setSelected(position == selectPosition);
        // Rows are recycled, so every bind starts from these defaults: enabled, recommended view
        // hidden and balance hidden. The switch below sets only what differs.
        boolean isEnabled = true;
        int recommendedViewVisible = View.GONE;
        int parkCardBalanceVisible = View.GONE;
        if (TextUtils.isEmpty(payChannel.getRemark())) {
            paychannelRemark.setVisibility(View.GONE);
        } else {
            paychannelRemark.setVisibility(View.VISIBLE);
            paychannelRemark.setText(payChannel.getRemark());
        }
        // Channel types with no extra state fall into the default branch, which leaves the row
        // enabled with both extra views hidden.
        switch (payChannel.getPayType()) {
            case 0:
            case PayConstant.Channel.PAY_VALUE_NATIVE_WECHAT_PAY:
            case PayConstant.Channel.PAY_VALUE_H5_WECHAT_PAY:
            case PayConstant.Channel.PAY_VALUE_H5_ALI_PAY:
            case PayConstant.Channel.PAY_VALUE_UNION_PAY:
            default:
                break;
            case PayConstant.Channel.PAY_VALUE_PARK_CARD: //车卡支付
                // A missing or disabled park card shows the recommended view instead of a balance.
                // Otherwise the balance is formatted through the pay_balance string.
                if (null == parkCardInfo || !parkCardInfo.isEnable()) {
                    recommendedViewVisible = View.VISIBLE;
                } else {

                    //车卡支付可用
                    parkCardBalanceVisible = View.VISIBLE;
                    parkCardBalance.setText(String.format(mContext.getString(R.string.pay_balance), parkCardInfo.getDisplayBalance()));
                }
                break;
            case PayConstant.Channel.PAY_VALUE_HUI_YU: //汇友支付
                // Without HuiYu info the row keeps its defaults and is not greyed out.
                if (null == huiYuPayInfo) {
                    break;
                }

                parkCardBalanceVisible = View.VISIBLE;
                //汇友支付是否可用
                isEnabled = huiYuPayInfo.isAblePay();
                parkCardBalance.setText(String.format(mContext.getString(R.string.pay_balance), huiYuPayInfo.getDisplayHuiyuBalance()));
                break;
        }
        // Applied after the switch so each bound row ends up with the enabled state and
        // visibilities chosen for its own channel, not those left over from a recycled row.
        setChannelEnable(holder, isEnabled);
        setViewVisibility(recommendedView, recommendedViewVisible);
        setViewVisibility(parkCardBalance, parkCardBalanceVisible);
    }

    /**
     * 设置item是否可以使用，可以使用的话字体和图标正常显示，不可以使用的话，会置灰不能够被选中。
     *
     * @param holder
     * @param isEnabled
     */
    private void setChannelEnable(ViewHolder holder, boolean isEnabled) {
        // Changes the row's enabled flag only when it differs from the current value. A disabled
        // row still has its texts and icon restyled below.
        if (holder.getConvertView().isEnabled() != isEnabled) {
            holder.getConvertView().setEnabled(isEnabled);
        }
        if (isEnabled) {
            ((TextView) holder.getView(R.id.pay_mode_name))
                    .setTextColor(mContext.getResources().getColor(R.color.app_text_color_level1));
            ((TextView) holder.getView(R.id.pay_park_card_balance))
                    .setTextColor(mContext.getResources().getColor(R.color.app_text_color_level3));
            ((ImageView) holder.getView(R.id.pay_mode_icon)).setImageAlpha(255);
        } else {
            ((TextView) holder.getView(R.id.pay_mode_name))
                    .setTextColor(mContext.getResources().getColor(R.color.app_text_color_level4));
            ((TextView) holder.getView(R.id.pay_park_card_balance))
                    .setTextColor(mContext.getResources().getColor(R.color.app_text_color_level4));
            ((ImageView) holder.getView(R.id.pay_mode_icon)).setImageAlpha(66); //透明度为25%
        }
    }

    /**
     * 设置view的显示隐藏
     *
     * @param view
     * @param visibility
     */
    private void setViewVisibility(View view, int visibility) {
        // Calls setVisibility only on a real change.
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }

    }

    /**
     * Returns null for any index out of range, including the -1 used for "no selection", so
     * callers can pass getSelectPosition() directly.
     */
    public PayChannel getItem(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return getDatas().get(position);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int position) {
        // The public setter always redraws both the old row and the new row.
        setSelectPosition(true, position);
    }
}
