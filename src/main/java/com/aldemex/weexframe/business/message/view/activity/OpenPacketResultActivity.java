/*
 * Shows the result of a red packet the user has already opened: a header with the sender, the
 * blessing, the amount this user received and a summary tip, followed by a list of everyone who
 * claimed a share. navToRedPacketDetail packs the packet number, sender details, blessing, type,
 * status and conversation type into Intent extras, and onCreate reads them back. initView then
 * builds the header from those extras, and getRedPacketDetail posts the packet number to the
 * server. On a successful reply, showView fills the amount, the tip and the list, choosing the tip
 * text by conversation type and by whether the current user is the sender. Tapping the
 * card-balance link looks up the user's park card and opens its homepage, or shows a toast.
 */
package com.aldemex.weexframe.business.message.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelia.base.BaseActivity;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.user.UserHelper;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.logger.Logger;
import com.tencent.qcloud.ui.CircleImageView;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.message.IMMessageUtil;
import com.aldemex.weexframe.business.message.model.RedPacketDetailModel;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.pagerv.rv.PageRecyclerViewAdapter;
import com.aldemex.weexframe.pagerv.rv.PageViewHolder;
import com.aldemex.weexframe.pay.cash.wx.YCPayHelper;
import com.aldemex.weexframe.pay.module.ParkCardInfo;
import com.aldemex.weexframe.util.TimeUtil;
import com.aldemex.weexframe.util.tencent.GlideUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 红包领取情况（拆开过红包）
 */
public class OpenPacketResultActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = OpenPacketResultActivity.class.getSimpleName();
    /**
     * Serves both as the Intent extra key and as the request parameter name in getRedPacketDetail,
     * so changing it affects both.
     */
    private static final String KEY_RED_ENVELOPE_NO = "redEnvelopeNo";
    /**
     * Taken only from the Intent and never refreshed from the server; showView and the tip
     * builders compare it with EXPIRED and UNRECEIVED.
     */
    private IMMessageUtil.RedPacketStatus packetStatus;
    /**
     * Created once in initView and registered as the adapter header; showView changes its views
     * and registers it again.
     */
    private PacketResultTopPageViewHolder headerViewHolder;

    private RecyclerView rvOpenPacketUser;
    private TextView tvLaterInvalidPacket;

    private String redEnvelopeNo;
    private String messageId;
    private String sessionId;
    private String sendPacketUserIdentifyId;
    private String sendPacketUserNickName;
    private String sendPacketUserAvatarUrl;
    private String blessingStr;
    /**
     * Starts as the Intent value, but showView overwrites it with the server's type, and bindView
     * reads it, so the list rows follow the server value.
     */
    private IMMessageUtil.RedPacketType packetType;
    private String conversationType;//会话类型

    /**
     * Rows are the receivers from the detail response, appended in showView; the header is
     * supplied separately through setHeader.
     */
    private PageRecyclerViewAdapter<RedPacketDetailModel.ReceiveUsersBean, ViewHolder> adapter = new PageRecyclerViewAdapter<RedPacketDetailModel.ReceiveUsersBean, ViewHolder>(R.layout.item_open_packet_result) {
        @Override
        protected PageViewHolder getViewHolder(final View view, int position) {
            return new ViewHolder(view);
        }

        @Override
        protected void bindView(ViewHolder holder, RedPacketDetailModel.ReceiveUsersBean listBean, int viewType, int position) {
            // The same head_other drawable is passed as both the placeholder and the fallback
            // image.
            GlideUtils.loadCircleImg(OpenPacketResultActivity.this, listBean.getReceiveUserHeadUrl(), holder.ivAvatar, R.drawable.head_other, R.drawable.head_other);

            holder.tvName.setText(listBean.getReceiveUserName());
            holder.tvTime.setText(TimeUtil.getTimeFormatForRedPacket(listBean.getReceiveTime()));

            holder.tvReceiveAmount.setText(String.format(getString(R.string.str_receive_money), listBean.getReceiveAmount()));
            // The badge is shown only when all three hold: a "GROUP" conversation, the LUCK type,
            // and the row flagged isBestLuck; for example, in a "C2C" chat it stays GONE even when
            // isBestLuck is true.
            holder.vBestLuck.setVisibility(!"GROUP".equals(conversationType) || !IMMessageUtil.RedPacketType.LUCK.equals(packetType) ||
                    !listBean.isBestLuck() ? View.GONE : View.VISIBLE);
        }
    };

    /**
     * 跳转
     *
     * @param context
     */
    public static void navToRedPacketDetail(Context context, String redEnvelopeNo, String messageId, String sessionId, String sendPacketUserIdentifyId,
                                            String sendPacketUserNickName, String sendPacketUserAvatarUrl, String blessing, IMMessageUtil.RedPacketType packetType,
                                            IMMessageUtil.RedPacketStatus packetStatus, String conversationType) {
        // These keys must match the ones onCreate reads; packetType and packetStatus travel as
        // Serializable enum values.
        Intent intent = new Intent(context, OpenPacketResultActivity.class);
        intent.putExtra("messageId", messageId);
        intent.putExtra(KEY_RED_ENVELOPE_NO, redEnvelopeNo);
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("sendPacketUserIdentifyId", sendPacketUserIdentifyId);
        intent.putExtra("sendPacketUserNickName", sendPacketUserNickName);
        intent.putExtra("sendPacketUserAvatarUrl", sendPacketUserAvatarUrl);
        intent.putExtra("blessing", blessing);
        intent.putExtra("conversationType", conversationType);
        intent.putExtra("packetType", packetType);
        intent.putExtra("packetStatus", packetStatus);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_results);
        // Light status-bar mode is set before the status-bar colour, and the soft keyboard is kept
        // hidden on entry.
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this, Color.parseColor("#f65640"), 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Extras must be read before initView, which uses the nickname, avatar, blessing and
        // conversation type read here.
        redEnvelopeNo = getIntent().getStringExtra(KEY_RED_ENVELOPE_NO);
        messageId = getIntent().getStringExtra("messageId");
        sessionId = getIntent().getStringExtra("sessionId");
        sendPacketUserIdentifyId = getIntent().getStringExtra("sendPacketUserIdentifyId");
        sendPacketUserNickName = getIntent().getStringExtra("sendPacketUserNickName");
        sendPacketUserAvatarUrl = getIntent().getStringExtra("sendPacketUserAvatarUrl");
        blessingStr = getIntent().getStringExtra("blessing");
        conversationType = getIntent().getStringExtra("conversationType");
        // Either cast yields null if the caller did not supply that extra.
        packetType = (IMMessageUtil.RedPacketType) getIntent().getSerializableExtra("packetType");
        packetStatus = (IMMessageUtil.RedPacketStatus) getIntent().getSerializableExtra("packetStatus");

        // initView has to run first because showView writes into headerViewHolder and
        // tvLaterInvalidPacket, which initView creates.
        initView();
        getRedPacketDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("SAVE_IDENTIFY", sessionId);
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        //添加头布局
        headerViewHolder = new PacketResultTopPageViewHolder(inflater.inflate(R.layout.item_packet_result_top, null));

        findViewById(R.id.back_tv).setOnClickListener(this);
        rvOpenPacketUser = findViewById(R.id.open_packet_users_detail_rv);
        tvLaterInvalidPacket = findViewById(R.id.later_invalid_packet_tv);

        // The click is routed to the to_campus_card_tv case in onClick.
        headerViewHolder.tvToCampusCard.setOnClickListener(this);
        GlideUtils.loadCircleImg(this, sendPacketUserAvatarUrl, headerViewHolder.ivSendUser, R.drawable.head_other, R.drawable.head_other);
        // A null or empty nickname becomes "", so the formatted name never prints the text "null".
        String name = TextUtils.isEmpty(sendPacketUserNickName) ? "" : sendPacketUserNickName;
        headerViewHolder.tvSendUser.setText(String.format(getString(R.string.str_packet_name), name));
        // Only an exact "C2C" selects the one-to-one text; any other value, including null,
        // selects the group text.
        tvLaterInvalidPacket.setText(getString("C2C".equals(conversationType) ? R.string.str_c2c_red_packet_overdue : R.string.str_group_red_packet_overdue));
        headerViewHolder.tvBlessing.setText(TextUtils.isEmpty(blessingStr) ? getString(R.string.str_default_blessing) : blessingStr);

        rvOpenPacketUser.setLayoutManager(new LinearLayoutManager(this));
        rvOpenPacketUser.setAdapter(adapter);
        // The header is attached before any data arrives, so the sender and the blessing show
        // while the request is still running.
        adapter.setHeader(headerViewHolder);
    }


    /**
     * Runs once for each successful detail response and fills the header fields that depend on the
     * server data.
     */
    private void showView(RedPacketDetailModel detailModel) {
        //金额
        float money = detailModel.getReceiveAmount();
        //普通红包，拼手气红包
        packetType = IMMessageUtil.RedPacketType.LUCK.name().equals(detailModel.getType()) ? IMMessageUtil.RedPacketType.LUCK : IMMessageUtil.RedPacketType.NORMAL;

        headerViewHolder.tvPacketType.setVisibility(IMMessageUtil.RedPacketType.LUCK == packetType ? View.VISIBLE : View.GONE);
        // An amount of 0 or less hides both the amount and the card link; for example, a received
        // amount of 0 leaves both GONE.
        if (money <= 0) {
            headerViewHolder.tvPacketMoneyNum.setVisibility(View.GONE);
            headerViewHolder.tvToCampusCard.setVisibility(View.GONE);
        } else {
            setPacketMoneyTv(money);
            setCampusCardTv();
        }

        // This is decided for the sender only; for example, EXPIRED with 2 shares still unclaimed
        // shows the notice. For other users the layout's default visibility stays, and
        // managerC2cTvPacketTip may still show the notice later.
        if (UserHelper.getUserIdentityId().equals(sendPacketUserIdentifyId)) {
            boolean showLaterText = IMMessageUtil.RedPacketStatus.EXPIRED == packetStatus && detailModel.getQuantityRemain() > 0;
            tvLaterInvalidPacket.setVisibility(showLaterText ? View.VISIBLE : View.GONE);
        }
        // The two checks are exact matches; if neither matches, the tip keeps its layout text but
        // is still made visible below.
        if ("C2C".equals(conversationType)) {
            managerC2cTvPacketTip(detailModel);
        }
        if ("GROUP".equals(conversationType)) {
            managerGroupTvPacketTip(detailModel);
        }

        headerViewHolder.tvPacketTip.setVisibility(View.VISIBLE);
        // Registering the header again lets the adapter pick up the header views changed above.
        adapter.setHeader(headerViewHolder);
        if (detailModel.getReceiveUsers() != null && detailModel.getReceiveUsers().size() > 0) {
            List<RedPacketDetailModel.ReceiveUsersBean> list = detailModel.getReceiveUsers();
            // Rows are appended to the adapter's existing list rather than replacing it.
            adapter.list().addAll(list);
        }
        // The refresh runs even when there are no receivers, so the updated header is still
        // redrawn.
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置已存XX元
     */
    private void setPacketMoneyTv(float packetMoney) {
        headerViewHolder.tvPacketMoneyNum.setVisibility(View.VISIBLE);
        // The pattern always gives two decimals: 3.5 becomes "3.50" and 12 becomes "12.00".
        DecimalFormat df = new DecimalFormat("0.00");
        String receiveMoneyText = df.format(packetMoney);
        String resultText = String.format(
                WeexApplication.getContext().getResources().getString(R.string.str_open_packet_luck_money), receiveMoneyText);
        // The span covers everything after the first occurrence of the number; for example, "3.50"
        // at index 0 in a 6-character text gives start 4 and end 6.
        int start = resultText.indexOf(receiveMoneyText) + receiveMoneyText.length();
        int end = resultText.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(resultText);
        // The last argument marks the size as a dip value, so the trailing text is 14dp regardless
        // of the size set in the layout.
        builder.setSpan(new AbsoluteSizeSpan(14, true), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        headerViewHolder.tvPacketMoneyNum.setText(builder);
    }

    private void setCampusCardTv() {
        headerViewHolder.tvToCampusCard.setVisibility(View.VISIBLE);
        String parkCardText = getString(R.string.im_park_card_balance);
        String str = String.format(getString(R.string.im_save_to), parkCardText);
        // Only the park-card phrase inside the formatted sentence gets the brand colour; start and
        // end bracket the first place it occurs.
        int start = str.indexOf(parkCardText);
        int end = start + parkCardText.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_color_brand)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        headerViewHolder.tvToCampusCard.setText(builder);
    }

    private void managerGroupTvPacketTip(RedPacketDetailModel detailModel) {
        // When every share is taken, the tip shows the total count and the time the shares took to
        // run out, formatted by second2HourOrMinute.
        if (detailModel.getQuantityRemain() == 0) {
            headerViewHolder.tvPacketTip.setText(String.format(getString(R.string.str_open_packet_result), detailModel.getQuantityTotal(), TimeUtil.second2HourOrMinute(detailModel.getReceiveTimeConsuming())));
        } else {
            //过期未领完
            if (packetStatus == IMMessageUtil.RedPacketStatus.EXPIRED && sendPacketUserIdentifyId.equals(UserHelper.getUserIdentityId())) {
                // The claimed count is total minus remaining; for example, 10 total and 3
                // remaining shows 7 of 10, together with the received amount and the full amount.
                headerViewHolder.tvPacketTip.setText(String.format(getString(R.string.str_c2c_my_send_packet_no_open_invalid), detailModel.getQuantityTotal() - detailModel.getQuantityRemain(), detailModel.getQuantityTotal(), detailModel.getReceiveAmountTotal(), detailModel.getAmountTotal()));
            } else {
                // The sender sees both the counts and the amounts; anyone else sees only the
                // claimed and total counts.
                String tip = sendPacketUserIdentifyId.equals(UserHelper.getUserIdentityId()) ? String.format(getString(R.string.str_c2c_my_send_packet_is_open_no_over), detailModel.getQuantityTotal() - detailModel.getQuantityRemain(), detailModel.getQuantityTotal(), detailModel.getReceiveAmountTotal(), detailModel.getAmountTotal()) :
                        String.format(getString(R.string.str_c2c_my_send_packet_is_open_no_over_no_my_packet), detailModel.getQuantityTotal() - detailModel.getQuantityRemain(), detailModel.getQuantityTotal());
                headerViewHolder.tvPacketTip.setText(tip);
            }
        }
    }

    private void managerC2cTvPacketTip(RedPacketDetailModel detailModel) {
        // The default tip shows the full amount and stays for the receiver; it is replaced below
        // only when the sender views an EXPIRED or UNRECEIVED packet.
        headerViewHolder.tvPacketTip.setText(String.format(getString(R.string.str_c2c_my_send_packet_open), detailModel.getAmountTotal()));
        //自己发的红包
        if (UserHelper.getUserIdentityId().equals(sendPacketUserIdentifyId)) {
            if (packetStatus == IMMessageUtil.RedPacketStatus.EXPIRED) {
                headerViewHolder.tvPacketTip.setText(String.format(getString(R.string.str_c2c_my_send_packet_no_open_invalid), detailModel.getQuantityTotal() - detailModel.getQuantityRemain(), detailModel.getQuantityTotal(), detailModel.getReceiveAmountTotal(), detailModel.getAmountTotal()));
            } else if (packetStatus == IMMessageUtil.RedPacketStatus.UNRECEIVED) {//未领取
                headerViewHolder.tvPacketTip.setText(String.format(getString(R.string.str_c2c_my_send_packet_no_open), detailModel.getAmountTotal()));
                // For the sender's own unclaimed packet, this makes the notice visible whatever
                // showView decided earlier.
                tvLaterInvalidPacket.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv://返回按钮
                onBackPressed();
                break;
            case R.id.to_campus_card_tv:
                //跳转到校园卡余额充值提现，先请求获取h5页面地址
                showLoadingProgress();
                getParkCardCenter();
                break;
            default:
                Logger.t(TAG).i("view onClickListener");
                break;
        }
    }

    private class ViewHolder extends PageViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            // These ids come from the item_open_packet_result row layout.
            ivAvatar = itemView.findViewById(R.id.open_packet_user_iv);
            tvName = itemView.findViewById(R.id.open_packet_user_name_tv);
            tvTime = itemView.findViewById(R.id.open_packet_time_tv);
            tvReceiveAmount = itemView.findViewById(R.id.packet_money_tv);
            vBestLuck = itemView.findViewById(R.id.packet_luck_king_ll);
        }

        CircleImageView ivAvatar;
        TextView tvName;
        TextView tvTime;
        TextView tvReceiveAmount;
        View vBestLuck;
    }

    private class PacketResultTopPageViewHolder extends PageViewHolder {
        public PacketResultTopPageViewHolder(View itemView) {
            super(itemView);
            // These ids come from item_packet_result_top, the header layout inflated in initView.
            ivSendUser = itemView.findViewById(R.id.send_packet_user_iv);
            tvSendUser = itemView.findViewById(R.id.packet_name_tv);
            tvPacketType = itemView.findViewById(R.id.packet_type_tv);
            tvBlessing = itemView.findViewById(R.id.blessing_tv);
            tvPacketMoneyNum = itemView.findViewById(R.id.packet_luck_money_tv);
            tvToCampusCard = itemView.findViewById(R.id.to_campus_card_tv);
            tvPacketTip = itemView.findViewById(R.id.packet_tip_tv);
        }

        ImageView ivSendUser;
        TextView tvSendUser;
        TextView tvPacketType;
        TextView tvBlessing;
        TextView tvPacketMoneyNum;
        TextView tvToCampusCard;
        TextView tvPacketTip;
    }

    private void getRedPacketDetail() {
        Map<String, String> params = new HashMap<>(1);
        params.put(KEY_RED_ENVELOPE_NO, redEnvelopeNo);
        // The request is asynchronous and the response body is parsed as RedPacketDetailModel;
        // showView runs only from its success callback.
        HttpManager.RequestAsyncManager.requestPostMap(this, "https://api.service.example/payservice/pkcard/queryRedEnvelope",
                params, RedPacketDetailModel.class, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel response) {
                        // A failed response or a null body leaves the header showing only what
                        // came from the Intent, with no list rows.
                        if (response.isSuccess()) {
                            RedPacketDetailModel model = (RedPacketDetailModel) response.getBody();
                            if (null != model) {
                                showView(model);
                            }
                        }
                    }

                    @Override
                    public void onError(ResponseModel response) {
                    }
                });
    }

    /*获取校园卡中心地址*/
    private void getParkCardCenter() {
        Map<String, String> params = new HashMap<>();
        // The park is the one selected for the current user; if there is none, the request is sent
        // without a parkId.
        ParkModule parkModule = ParkHelper.getSelectPark(UserHelper.getUserId());
        if (parkModule != null) {
            params.put("parkId", parkModule.getId());
        }
        HttpManager.RequestAsyncManager.requestPostMap(this, "https://api.service.example/payservice/pkcard/queryMine",
                params, ParkCardInfo.class, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel response) {
                        hideLoadingProgress();
                        if (response.isSuccess()) {
                            ParkCardInfo model = (ParkCardInfo) response.getBody();
                            if (null != model) {
                                // The homepage opens only when the card is enabled and has a
                                // non-empty homepage URL; otherwise the not-open toast is shown.
                                if (model.isEnable() && !TextUtils.isEmpty(model.getHomepageUrl())) {
                                    YCPayHelper.go2PayRedPacket(OpenPacketResultActivity.this, model.getHomepageUrl(), -1);
                                } else {
                                    showToast(getString(R.string.im_park_card_not_open));
                                }
                            } else {
                                // When the server message is empty, the generic balance-error text
                                // is used instead; the branch below does the same.
                                showToast(TextUtils.isEmpty(response.getResMessage()) ? getString(R.string.str_open_packet_result_balance_error) : response.getResMessage());
                            }
                        } else {
                            showToast(TextUtils.isEmpty(response.getResMessage()) ? getString(R.string.str_open_packet_result_balance_error) : response.getResMessage());
                        }
                    }

                    @Override
                    public void onError(ResponseModel response) {
                        hideLoadingProgress();
                        // Here the error text comes from getErrorMessage rather than
                        // getResMessage, with the same generic fallback.
                        showToast(TextUtils.isEmpty(response.getErrorMessage()) ? getString(R.string.str_open_packet_result_balance_error) : response.getErrorMessage());
                    }
                });
    }
}
