/*
 * Runs the screen for sending a one-to-one red packet to the peer whose id arrives as the
 * "sessionId" extra. onCreate restores any pending red packet number, wires the inputs and queries
 * the park card for its balance and recharge link. Every edit to the amount passes through
 * lengthFilter and then etMoneyTextWatcher, which cap the digits and enable the send button only
 * for amounts from 0 to 200. Tapping send checks the balance and a 0.01 minimum, creates the
 * envelope, keeps its number and opens payment with request 60005. A paid result posts a C2C red
 * packet message carrying that number and closes the screen, while a recharge result (60006)
 * queries the balance again.
 */
package com.aldemex.weexframe.business.message.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bellelia.base.BaseActivity;
import com.bellelia.user.UserHelper;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.aldemex.mcc.widget.util.FastClickUtil;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.message.IMMessageUtil;
import com.aldemex.weexframe.business.message.model.SendRedPacketModel;
import com.aldemex.weexframe.business.message.model.conversations.ConversationTools;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.pay.cash.listener.OnQueryParkCardInfoListener;
import com.aldemex.weexframe.pay.cash.listener.SendRedPacketListener;
import com.aldemex.weexframe.pay.cash.wx.YCPayHelper;
import com.aldemex.weexframe.pay.module.ParkCardInfo;
import com.aldemex.weexframe.track.YCTrackEventHelper;

import java.text.DecimalFormat;
import java.util.regex.Matcher;

/**
 * State is shared across callbacks: queryParkCardInfo fills balance and rechargeUrl for onClick,
 * and onClick sets redPacketNum, which sendRedPacketMessage reads after payment returns.
 */
public class SendRedPacketForC2CActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SendRedPacketForC2CActivity.class.getSimpleName();
    private TextView tvPlay;
    private EditText etMoney;
    private EditText etBlessing;
    /**
     * Stays 0 until a query returns an enabled card, so before that any positive amount opens the
     * low-balance dialog.
     */
    private float balance = 0.00f;

    private String rechargeUrl = "";
    private String sessionId;
    /**
     * Saved in onSaveInstanceState and restored in onCreate, so a payment result that arrives
     * after the activity is recreated still sends the right envelope number.
     */
    private String redPacketNum = "";

    /**
     * The peer id travels under the "sessionId" key, which onCreate reads back.
     */
    public static void navToSendPacket4C2C(Context context, String friendsId) {
        Intent intent = new Intent(context, SendRedPacketForC2CActivity.class);
        intent.putExtra("sessionId", friendsId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_red_packet_c2c);
        StatusBarUtil.setLightMode(SendRedPacketForC2CActivity.this);
        StatusBarUtil.setColor(SendRedPacketForC2CActivity.this, Color.parseColor("#f65640"), 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // sessionId is taken from the launch intent every time, including after recreation.
        sessionId = getIntent().getStringExtra("sessionId");
        if (savedInstanceState != null) {
            redPacketNum = savedInstanceState.getString("SAVE_RED_PACKET_NUM", "");
        }
        initView();
        queryParkCardInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("SAVE_IDENTIFY", this.sessionId);
        outState.putString("SAVE_RED_PACKET_NUM", this.redPacketNum);
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化View
     */
    private void initView() {
        findViewById(R.id.back_tv).setOnClickListener(this);
        etMoney = (EditText) findViewById(R.id.je_et);
        etBlessing = (EditText) findViewById(R.id.blessing_et);
        tvPlay = (TextView) findViewById(R.id.play_tv);
        tvPlay.setClickable(true);
        // The filter vets each insertion before etMoneyTextWatcher sees the resulting text.
        etMoney.setFilters(new InputFilter[]{lengthFilter});
        etMoney.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        etBlessing.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // With RTL direction an empty field aligns its hint to the right; afterTextChanged
        // switches to END with LTR once text exists, which keeps typed text right-aligned too.
        etMoney.setTextDirection(View.TEXT_DIRECTION_RTL);
        etBlessing.setTextDirection(View.TEXT_DIRECTION_RTL);
        etMoney.addTextChangedListener(etMoneyTextWatcher);
        etBlessing.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                Logger.t(TAG).i("etBlessing-beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Size is reset to 14sp on every change.
                etBlessing.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    etBlessing.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    etBlessing.setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {
                    etBlessing.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    etBlessing.setTextDirection(View.TEXT_DIRECTION_LTR);
                }
            }
        });
    }

    /**
     * Disabling also detaches the listener, so onClick cannot run for play_tv while the amount is
     * invalid.
     */
    private void setTvPlayClickable(boolean enable) {
        tvPlay.setOnClickListener(enable ? this : null);
        tvPlay.setClickable(enable);
        // The enabled state uses the "default" drawable and the disabled state uses the "pressed"
        // one.
        tvPlay.setBackgroundResource(enable ? R.drawable.red_packet_btn_default : R.drawable.red_packet_btn_pressed);
    }

    /**
     * 点击事件添加在这里
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil reports as too quick are dropped, which keeps a double tap from
        // creating two envelopes.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_tv:
                onBackPressed();
                break;
            case R.id.play_tv:
                if (TextUtils.isEmpty(etMoney.getText().toString().trim())) {
                    showToast(getString(R.string.im_red_package_input_amount));
                    return;
                }
                // 是否超过余额
                final float amount = Float.parseFloat(etMoney.getText().toString().trim());
                // For example, with a balance of 50 and an amount of 80 the dialog offers
                // recharge, which opens with request 60006 so onActivityResult refreshes the
                // balance.
                if (amount > this.balance) {
                    SendRedPacketForC2CActivity activity = this;
                    showDefaultTitleDialog(getString(R.string.im_red_package_balance_low), "", true,
                            getString(R.string.cancel), getString(R.string.go_recharge), null,
                            view -> {
                                YCPayHelper.go2Recharge(activity, rechargeUrl, 60006);
                                YCTrackEventHelper.getInstance().event(activity, "ParkCard_Charge", "红包充值");
                            });
                    return;
                }

                // 金额不能小于0.01
                if (amount - 0.01f < 0) {
                    showTitleDialogNoCancelView(getString(R.string.im_red_package_more_1_penny), "", true,
                            getString(R.string.yc_confirm), null);
                    return;
                }

                showLoadingProgress();
                // Creates one general envelope for the friend in sessionId. The success callback
                // supplies the envelope number and the payment link.
                YCPayHelper.sendRedEnvelope(this, "FRIEND", sessionId, amount,
                        "GENERAL", 1, getString(R.string.im_red_package_title), null, new SendRedPacketListener() {
                            @Override
                            public void onSendRedPacketSuccess(SendRedPacketModel model) {
                                hideLoadingProgress();
                                // Both the number and the link are required; otherwise the spinner
                                // closes and nothing else happens.
                                if (model != null && !TextUtils.isEmpty(model.getRedEnvelopeNo())
                                        && !TextUtils.isEmpty(model.getPayUrl())) {
                                    // Stored before leaving for payment because
                                    // sendRedPacketMessage reads it when the result comes back.
                                    redPacketNum = model.getRedEnvelopeNo();
                                    YCPayHelper.go2PayRedPacket(SendRedPacketForC2CActivity.this, model.getPayUrl(), 60005);
                                }
                            }

                            @Override
                            public void onSendRedPacketFailed(String msg) {
                                hideLoadingProgress();
                                showToast(msg);
                            }

                            @Override
                            public void onPayNetErrorListener() {
                                hideLoadingProgress();
                                showToast(getString(R.string.state_net_error));
                            }
                        });

                break;
            default:
                Logger.t(TAG).i("onClick case default");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with data is handled, so a cancelled payment or recharge does nothing.
        if(resultCode == RESULT_OK && data != null){
            if(requestCode == 60005){
                String payStatus = data.getStringExtra("payStatus");
                String payMsg = data.getStringExtra("payMsg");
                // A missing status logs payMsg, or a default text when payMsg is empty, and sends
                // nothing.
                if (TextUtils.isEmpty(payStatus)) {
                    Logger.t(TAG).e(TextUtils.isEmpty(payMsg)?"支付异常":payMsg);
                    return;
                }
                // Only status 1 posts the message; other statuses leave the screen open.
                if (1 == Integer.parseInt(payStatus)) {
                    sendRedPacketMessage();
                }
            }else if(requestCode == 60006){
                // Returning from recharge reloads balance, recharge link and hint.
                queryParkCardInfo();
            }
        }
    }

    /**
     * 发送红包消息
     */
    public void sendRedPacketMessage() {
        // Posts a custom C2C message carrying the envelope number, the blessing (a default string
        // when the field is empty), the title and the sender's id, name and photo. An error only
        // shows a toast, while success closes the screen.
        ConversationTools.sendRedPacketCustomMessage(
                redPacketNum, sessionId, TIMConversationType.C2C,
                TextUtils.isEmpty(etBlessing.getText().toString()) ? getString(R.string.str_default_blessing) : etBlessing.getText().toString().trim(),
                getString(R.string.im_red_package_title), "1", "1",
                UserHelper.getUserIdentityId(), UserHelper.getUserName(this), UserHelper.getUserHeadPhoto(), new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        showToast(getString(R.string.im_red_package_send_fail));
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        showToast(getString(R.string.im_red_package_send_success));
                        finish();
                    }
                });
    }

    /**
     * 输入框监听
     */
    private TextWatcher etMoneyTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            Logger.t(TAG).i("etMoneyTextWatcher-beforeTextChanged");
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Amount text is drawn at 36sp on every change.
            etMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36f);
            // Clearing the field replaces the balance hint from queryParkCardInfo with "0.00".
            if (charSequence.length() == 0) {
                etMoney.setHint("0.00");
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            //当金额为空时
            if (TextUtils.isEmpty(editable.toString().trim())) {
                etMoney.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                etMoney.setTextDirection(View.TEXT_DIRECTION_RTL);
                // An empty amount shows 0.00 on the button and disables it.
                tvPlay.setText(String.format(getString(R.string.red_packet_money_format), "0.00"));
                setTvPlayClickable(false);
            } else {
                etMoney.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                etMoney.setTextDirection(View.TEXT_DIRECTION_LTR);
                String money = editable.toString();
                if (money.contains(".")) {
                    int dotIndex = money.indexOf(".");
                    // Each editable.replace below re-enters this watcher, which then sees the
                    // shortened text.
                    if (money.trim().length() - dotIndex > 2) {
                        // Cut everything past two digits after the point, e.g. "12.3456" becomes
                        // "12.34"; this runs before the integer part is trimmed, so dotIndex still
                        // points at the dot.
                        editable.replace(dotIndex + 3, editable.length(), "");
                        // The integer part is capped at six digits: for "1234567.5" dotIndex is 7,
                        // so chars 6 to 7 go and "123456.5" remains.
                        if (dotIndex > 6) {
                            editable.replace(6, dotIndex, "");
                        }
                    } else {
                        if (dotIndex > 6) {
                            editable.replace(6, dotIndex, "");
                        }
                    }
                } else {
                    // Without a dot the whole text is capped at six chars, so "1234567" becomes
                    // "123456".
                    if (money.length() > 6) {
                        editable.replace(6, editable.length(), "");
                    }
                }
                try {
                    float amount = Float.parseFloat(editable.toString().trim());
                    // Pads the label to two decimals, so 5 shows "5.00" and 12.3 shows "12.30".
                    DecimalFormat format = new DecimalFormat("0.00");
                    tvPlay.setText(String.format(getString(R.string.red_packet_money_format), format.format(amount)));
                    if (amount < 0) {
                        setTvPlayClickable(false);
                    } else {
                        // The limit is 200 inclusive: "200" enables the button, while "200.01"
                        // shows the limit toast and disables it.
                        if (amount - 200.0f > 0) {
                            showToast(getString(R.string.str_single_red_packet_max));
                            setTvPlayClickable(false);
                        } else {
                            setTvPlayClickable(true);
                        }
                    }

                } catch (Exception e) {
                    // Text that Float.parseFloat rejects leaves the button disabled.
                    setTvPlayClickable(false);
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 限制金额输入格式，小数点后最多两位
     */
    private InputFilter lengthFilter = (source, start, end, dest, dstart, dend) -> {
        Logger.t(TAG).e("source=" + source + ",start=" + start + ",end=" + end + ",dest=" + dest.toString() + ",dstart=" + dstart + ",dend=" + dend);
        String sourceText = source.toString();
        String destText = dest.toString();
        // An empty source means a deletion. Deleting the leading digit of "5.2" (dot at index 1,
        // dstart 0) returns "0", giving "0.2" rather than ".2".
        if (TextUtils.isEmpty(sourceText)) {
            if (dstart == 0 && destText.indexOf(".") == 1) {
                return "0";
            }
            return "";
        }
        // The typed text must fully match IMMessageUtil.mPattern, or it is dropped in both
        // branches.
        Matcher matcher = IMMessageUtil.mPattern.matcher(source);
        if (destText.contains(".")) {
            if (!matcher.matches()) {
                return "";
            } else {
                // A second dot is rejected when the text already has one.
                if (".".equals(sourceText)) {
                    return "";
                }
                int index = destText.indexOf(".");
                // With dest "3.45" the dot is at 1 and 4 - 1 = 3 > 2, so typing after the dot is
                // dropped while typing before it is still allowed.
                if (destText.trim().length() - index > 2 && dstart > index) {
                    return "";
                }
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                if (".".equals(sourceText)) {
                    // A dot typed at the very start becomes "0."; elsewhere it is kept as typed.
                    return dstart == 0 ? "0." : null;
                }
            }
        }
        return null;
    };

    /**
     * 调用此方法，验证用户是否有停车卡，以及查询停车卡余额
     */
    private void queryParkCardInfo() {
        // The spinner is hidden only inside the callback.
        showLoadingProgress();
        final ParkModule selectPark = ParkHelper.getSelectPark(UserHelper.getUserId());
        // An empty parkId is sent when no park is selected or it has no id.
        String parkId = selectPark != null ? TextUtils.isEmpty(selectPark.getId()) ? "" : selectPark.getId() : "";
        YCPayHelper.queryParkCardInfo(this, parkId, new OnQueryParkCardInfoListener() {
            @Override
            public void onQueryParkCardInfoResult(ParkCardInfo data) {
                hideLoadingProgress();
                // A null or disabled card keeps the previous balance and link, so amounts above
                // that balance still lead to recharge.
                if (data == null || !data.isEnable()) {
                    return;
                }
                // A missing balance counts as 0.00.
                balance = Float.parseFloat(TextUtils.isEmpty(data.getBalance()) ? "0.00" : data.getBalance());
                rechargeUrl = data.getRechargeUrl();
                // The hint shows the balance text as received, unformatted.
                etMoney.setHint(String.format(getString(R.string.str_park_card_balance),TextUtils.isEmpty(data.getBalance())?"0.00":data.getBalance()));
            }
        });
    }

}
