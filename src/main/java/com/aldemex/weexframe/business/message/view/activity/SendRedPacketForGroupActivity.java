/*
 * Builds and sends a red packet to a group chat. The amount and count fields are filtered and
 * trimmed as the user types, and each change runs calculateMoney, which derives payMoneyNum and
 * onePacketMoney and enables the pay button only when every limit passes. On click, the balance
 * and the 0.01 per-packet minimum are checked. Then YCPayHelper.sendRedEnvelope creates the
 * envelope and the payment page is opened with request code 60005, and a successful result posts
 * an IM custom message to the group and closes the screen. Balance and recharge URL come from
 * queryParkCardInfo, which runs at creation and again after a recharge returns with request code
 * 60006.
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
import android.widget.RadioGroup;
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
import com.aldemex.weexframe.pay.cash.listener.SendRedPacketListener;
import com.aldemex.weexframe.pay.cash.wx.YCPayHelper;
import com.aldemex.weexframe.track.YCTrackEventHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;

public class SendRedPacketForGroupActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag passed to Logger.t for every log line in this screen.
     */
    private static final String TAG = "SendRedPacketForGroupActivity";

    //金额标题
    private TextView tvMoneyTitle;
    //金额
    private EditText etMoney;
    //红包数量
    private EditText etPacketNum;
    //发送祝福语
    private EditText etBlessing;
    //塞钱
    private TextView tvPlay;

    //群聊标识
    private String sessionId;
    //群成员人数
    private int memberNum;
    //金额输入框中输入的金额
    private float etMoneyNum;

    //保留小数点后两位的格式
    private final String POINTER_AFTER_LENGTH_2_FORMAT = "0.00";
    //红包类型
    private IMMessageUtil.RedPacketType packetType = IMMessageUtil.RedPacketType.LUCK;
    //支付金额
    private float payMoneyNum = 0;
    //红包数量
    private int packetNum = 0;
    //单个红包所得的金额
    private float onePacketMoney = 0;
    //现金余额
    private float balance = 0;
    //充值url
    private String rechargeUrl = "";
    //红包编号
    private String redPacketNum = "";

    /**
     * 跳转到群红包发送界面
     */
    public static void navToSendPacket4Group(Context context, String identify, int size) {
        // The extra keys "sessionId" and "memberNum" must match the ones onCreate reads back.
        Intent intent = new Intent(context, SendRedPacketForGroupActivity.class);
        intent.putExtra("sessionId", identify);
        intent.putExtra("memberNum", size);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_red_packet_group);
        StatusBarUtil.setLightMode(this);

        StatusBarUtil.setColor(this, Color.parseColor("#f65640"), 0);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        sessionId = getIntent().getStringExtra("sessionId");
        // memberNum defaults to 0 and is only used in the packet-count hint.
        memberNum = getIntent().getIntExtra("memberNum", 0);
        // Restores the envelope number and the packet type, so a payment result that arrives after
        // the activity is recreated can still send the message; the instanceof check ignores a
        // missing or foreign value.
        if (savedInstanceState != null) {
            redPacketNum = savedInstanceState.getString("SAVE_RED_PACKET_NUM", "");
            Object savedType = savedInstanceState.getSerializable("SAVE_PACKET_TYPE");
            if (savedType instanceof IMMessageUtil.RedPacketType) {
                packetType = (IMMessageUtil.RedPacketType) savedType;
            }
        }
        // Views must exist before queryParkCardInfo, because its callback writes hints into
        // etMoney and etPacketNum.
        initView();

        queryParkCardInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //将会话id存起来
        outState.putString("SAVE_IDENTIFY", sessionId);
        // These two keys are the ones onCreate reads on restore.
        outState.putString("SAVE_RED_PACKET_NUM", redPacketNum);
        outState.putSerializable("SAVE_PACKET_TYPE", packetType);
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化界面,设置各个组件的内容
     */
    private void initView() {
        // Only the back button gets a listener here; play_tv is wired later through
        // setTvPlayClickable, once calculateMoney accepts the input.
        findViewById(R.id.back_tv).setOnClickListener(this);

        tvMoneyTitle = (TextView) findViewById(R.id.je_tv);
        etMoney = (EditText) findViewById(R.id.je_et);
        etPacketNum = (EditText) findViewById(R.id.packet_num_et);
        etBlessing = (EditText) findViewById(R.id.blessing_et);
        tvPlay = (TextView) findViewById(R.id.play_tv);

        //EditText框金额设置格式过滤器
        etMoney.setFilters(new InputFilter[]{lengthFilter});

        // Empty fields use START gravity with RTL direction, and the watchers switch them to END
        // with LTR once text is present and back when cleared.
        etMoney.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        etPacketNum.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        etBlessing.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        etMoney.setTextDirection(View.TEXT_DIRECTION_RTL);
        etPacketNum.setTextDirection(View.TEXT_DIRECTION_RTL);
        etBlessing.setTextDirection(View.TEXT_DIRECTION_RTL);

        etMoney.addTextChangedListener(etMoneyTextWatcher);
        etPacketNum.addTextChangedListener(etPacketNumTextWatcher);

        // The blessing watcher only toggles alignment and never calls calculateMoney, because the
        // blessing is read only when the IM message is sent.
        etBlessing.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.t(TAG).i("etBlessing-beforeTExtChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.t(TAG).i("etBlessing-onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    etBlessing.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    etBlessing.setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {
                    etBlessing.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    etBlessing.setTextDirection(View.TEXT_DIRECTION_LTR);
                }
            }
        });

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.red_packet_rg);

        // packetType is assigned before the conversion, because etMoney.setText fires
        // etMoneyTextWatcher, which recalculates with the new type.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {

            switch (checkedId) {
                case R.id.luck_rb:
                    packetType = IMMessageUtil.RedPacketType.LUCK;
                    tvMoneyTitle.setText(R.string.im_red_package_total_amount);
                    // Converts the per-packet amount into a total, e.g. 2.50 with 4 packets
                    // becomes 10.00.
                    normal2Luck();
                    break;
                case R.id.normal_rb:
                    packetType = IMMessageUtil.RedPacketType.NORMAL;
                    tvMoneyTitle.setText(R.string.im_red_package_single_amount);
                    // Converts the total into a per-packet amount, e.g. 10.00 with 4 packets
                    // becomes 2.50.
                    luck2Normal();
                    break;
                default:
                    Logger.t(TAG).i("radioGroup-onCheckedChangeListener");
                    break;
            }

        });
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that come too close to the previous one, so one press cannot create two
        // envelopes.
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
                // payMoneyNum is the total to be charged. If it exceeds the balance, the user is
                // offered a recharge, whose result (request code 60006) refreshes the balance in
                // onActivityResult.
                if (payMoneyNum > balance) {
                    showDefaultTitleDialog(getString(R.string.im_red_package_balance_low), "", true,
                            getString(R.string.cancel), getString(R.string.go_recharge), null, v1 -> {
                                YCPayHelper.go2Recharge(SendRedPacketForGroupActivity.this, rechargeUrl, 60006);
                                YCTrackEventHelper.getInstance().event(
                                        SendRedPacketForGroupActivity.this,
                                        "ParkCard_Charge",
                                        "红包充值");
                            });
                    return;
                }
                // Rejects splits below one cent, e.g. a lucky total of 0.05 across 10 packets
                // gives 0.005 each.
                if ((onePacketMoney - 0.01f) < 0) {
                    showTitleDialogNoCancelView(getString(R.string.im_red_package_more_1_penny), "",
                            true,
                            getString(R.string.yc_confirm), null);
                    return;
                }
                getRedPacketServiceId();
                break;
            default:
                Logger.t(TAG).i("View onClickLitener");
                break;
        }
    }

    private void getRedPacketServiceId() {
        showLoadingProgress();
        // A lucky packet sends its total with type "LUCK", and a normal packet sends the single
        // amount with type "GENERAL"; the server receives the count separately.
        YCPayHelper.sendRedEnvelope(
                SendRedPacketForGroupActivity.this,
                "GROUP",
                sessionId,
                packetType == IMMessageUtil.RedPacketType.LUCK ? payMoneyNum : onePacketMoney,
                packetType == IMMessageUtil.RedPacketType.LUCK ? "LUCK" : "GENERAL",
                packetNum,
                getString(R.string.im_red_package_title),
                null,
                new SendRedPacketListener() {

                    @Override
                    public void onSendRedPacketSuccess(SendRedPacketModel model) {
                        hideLoadingProgress();
                        // The pay page opens only when both the envelope number and the pay URL
                        // are present; otherwise the loading indicator just disappears.
                        if(null != model
                                && !TextUtils.isEmpty(model.getRedEnvelopeNo())
                                && !TextUtils.isEmpty(model.getPayUrl())) {
                            // Stored before paying, so sendRedPacketMessage and
                            // onSaveInstanceState have the envelope number when the payment result
                            // returns.
                            redPacketNum = model.getRedEnvelopeNo();
                            YCPayHelper.go2PayRedPacket(SendRedPacketForGroupActivity.this, model.getPayUrl(), 60005);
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
                        showToast(getString(R.string.str_networkerror));
                    }
                }
        );

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are ignored unless they are RESULT_OK and carry data.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 60005) {
                String payStatus = data.getStringExtra("payStatus");
                String payMsg = data.getStringExtra("payMsg");
                if (!TextUtils.isEmpty(payStatus)) {
                    // payStatus is parsed as an integer, and only the value 1 sends the group
                    // message; any other status is just logged.
                    if (Integer.parseInt(payStatus) == 1) {
                        sendRedPacketMessage();
                    } else {
                        Logger.t(TAG).e(TextUtils.isEmpty(payMsg) ? "支付异常" : payMsg);
                    }
                } else {
                    Logger.t(TAG).e(TextUtils.isEmpty(payMsg) ? "支付异常" : payMsg);
                }
            } else if (requestCode == 60006) {
                // Returning from recharge re-queries the balance, so the next click compares
                // against the new amount.
                queryParkCardInfo();
            }
        }
    }

    /**
     * Removing the listener as well as clearing the flag makes sure a disabled button cannot reach
     * onClick. The background changes to show the state.
     */
    private void setTvPlayClickable(boolean clickable) {
        tvPlay.setOnClickListener(clickable ? this : null);
        tvPlay.setClickable(clickable);
        tvPlay.setBackgroundResource(clickable ? R.drawable.red_packet_btn_default : R.drawable.red_packet_btn_pressed);
    }

    /**
     * Shows the amount with two decimals, e.g. 12.5 is shown as "12.50", inside the button's
     * format string.
     */
    private void setTvPlayText(float money) {
        DecimalFormat decimalFormat = new DecimalFormat(POINTER_AFTER_LENGTH_2_FORMAT);
        tvPlay.setText(String.format(getString(R.string.red_packet_money_format), decimalFormat.format(money)));
    }

    ///////////////////////////////////////////////////////////////////////////
    // 红包金额&数量设置等输入框操作
    ///////////////////////////////////////////////////////////////////////////

    //自定义过滤器 用于限制输入金额的格式
    private InputFilter lengthFilter = (source, start, end, dest, dstart, dend) -> {
        // Called for every edit and for setText. Returning null keeps the source text, returning
        // "" drops it, and any other string replaces it.
        Logger.t(TAG).e("source=" + source + ",start=" + start + ",end=" + end + ",dest=" + dest.toString() +
                ",dstart=" + dstart + ",dend=" + dend);
        String strSource = source.toString();
        String destStr = dest.toString();
        //验证删除等按键
        if (TextUtils.isEmpty(strSource)) {
            // An empty source means a deletion, which is allowed. Deleting the first character of
            // "5.2" returns "0", so the field becomes "0.2" instead of ".2".
            if (dstart == 0 && destStr.indexOf(".") == 1)
                return "0";
            else
                return "";
        }
        //验证输入金额的规范性，只能输入小数点后两位,且第一位不能是小数点
        Matcher matcher = IMMessageUtil.mPattern.matcher(source);
        String pointerStr = ".";
        //已经输入小数点的情况下，只能输入数字
        if (destStr.contains(pointerStr)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (pointerStr.equals(strSource)) { //只能输入一个小数点
                    return "";
                }
                //小数点后面保留两位小数
                int index = destStr.indexOf(pointerStr);
                // length counts the dot plus the digits after it, e.g. "3.45" has index 1 and
                // length 3. More digits are refused only when they are typed after the dot, while
                // digits before it are still allowed.
                int length = destStr.trim().length() - index;
                if (length > 2 && dstart > index) {
                    return "";
                }
            }
        } else {
            //没有输入小数点的情况下，只能输入小数点和数字
            if (!matcher.matches())
                return "";
            else {
                // A dot typed at the very start becomes "0.", e.g. "." becomes "0."; a dot typed
                // anywhere else is kept.
                if (pointerStr.equals(strSource)) {
                    if (dstart == 0) {
                        return "0.";
                    } else {
                        return null;
                    }
                }
            }
        }
        // Input that passed every check is accepted unchanged.
        return null;
    };

    private TextWatcher etMoneyTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Logger.t(TAG).i("moneyTextWatcher--beforeTextChanged");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Resets the size to 36sp on every change, whatever size the hint had.
            etMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36f);
            if (s.length() == 0) {
                // An emptied field shows "0.00" as its hint, replacing the balance hint set by
                // queryParkCardInfo.
                etMoney.setHint(POINTER_AFTER_LENGTH_2_FORMAT);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString().trim();
            if (TextUtils.isEmpty(str)) {
                etMoney.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                etMoney.setTextDirection(View.TEXT_DIRECTION_RTL);
                etMoneyNum = 0;
            } else {
                etMoney.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                etMoney.setTextDirection(View.TEXT_DIRECTION_LTR);

                String text = s.toString();
                // Trims to two decimals and six integer digits, e.g. "1234567.891": index 7, so
                // the text after index+3 is cut to give "1234567.89", then positions 6 to 7 are
                // removed to give "123456.89". Each s.replace runs this watcher again on the
                // shorter text.
                if (text.contains(".")) {
                    int index = text.indexOf(".");
                    int indexLength = text.trim().length() - index;
                    if (indexLength > 2) {  //保留小数点后面两位有效值
                        s.replace(index + 3, s.length(), "");
                        if (index > 6) {
                            s.replace(6, index, "");
                        }
                    } else {
                        //整数部分小于七位，多余的整数部分舍去
                        if (index > 6) {
                            s.replace(6, index, "");
                        }
                    }
                } else {
                    //整数部分小于七位，多余的数字舍去
                    if (text.length() > 6) {
                        s.replace(6, s.length(), "");
                    }
                }
                // Parses the trimmed text, so etMoneyNum always matches what the field shows.
                etMoneyNum = Float.parseFloat(s.toString().trim());
            }
            //根据金额计算收费总额
            calculateMoney();
        }
    };

    private TextWatcher etPacketNumTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Logger.t(TAG).i("etPacketNumTextWatcher--beforeTextChanged");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Logger.t(TAG).i("etPacketNumTextWatcher--onTextChanged");
        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString().trim();
            if (TextUtils.isEmpty(str)) {
                etPacketNum.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                etPacketNum.setTextDirection(View.TEXT_DIRECTION_RTL);
                packetNum = 0;
            } else {
                etPacketNum.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                etPacketNum.setTextDirection(View.TEXT_DIRECTION_LTR);
                // An empty field counts as 0 packets, which calculateMoney treats as incomplete
                // input.
                packetNum = Integer.valueOf(s.toString().trim()).intValue();
            }
            calculateMoney();
        }
    };

    /**
     * 根据输入筹备金额与红包数量 计算收费总额
     */
    private void calculateMoney() {
        // The button is disabled first, and only the last line enables it again, so every early
        // return leaves it disabled.
        setTvPlayClickable(false);

        //判断金额输入框 与 收费总额显示
        if (packetNum == 0 || TextUtils.isEmpty(etMoney.getText().toString().trim())) {
            setTvPlayText(etMoneyNum);
            return;
        }
        // More than 100 packets shows a toast and keeps the button disabled.
        if (packetNum > 100) {
            showToast(getString(R.string.str_max_num_of_single_red_packets));
            return;
        }

        // Lucky: 10.00 across 4 packets gives payMoneyNum 10.00 and onePacketMoney 2.5. Normal:
        // 2.50 with 4 packets gives payMoneyNum 10.00 and onePacketMoney 2.50.
        if (packetType == IMMessageUtil.RedPacketType.LUCK) {//拼手气红包
            payMoneyNum = etMoneyNum;
            onePacketMoney = etMoneyNum / packetNum;
            setTvPlayText(etMoneyNum);
        } else if (packetType == IMMessageUtil.RedPacketType.NORMAL) { //普通红包
            payMoneyNum = etMoneyNum * packetNum;
            onePacketMoney = etMoneyNum;
            setTvPlayText(payMoneyNum);
        }
        // The button text is already updated at this point, but a packet over 200 or a total over
        // 20000 keeps the button disabled. The 0.01 minimum is checked only on click.
        if ((200f - onePacketMoney) < 0) {
            showToast(getString(R.string.str_single_red_packet_max));
            return;
        }
        if ((20000f - payMoneyNum) < 0) {
            showToast(getString(R.string.str_max_amount_of_single_payment));
            return;
        }
        setTvPlayClickable(true);
    }

    /**
     * 拼手气红包转普通红包
     */
    private void luck2Normal() {
        // Both fields must be filled, otherwise the amount is left unchanged.
        if (TextUtils.isEmpty(etMoney.getText().toString()) || TextUtils.isEmpty(etPacketNum.getText().toString())) {
            return;
        }
        // Divides and clamps to at least 0.01, e.g. 10.00 / 3 = 3.333 is shown as "3.33", and 0.05
        // / 10 becomes 0.01.
        float singleMoney = etMoneyNum / packetNum;
        if ((singleMoney - 0.01f) < 0) {
            singleMoney = 0.01f;
        }
        // Locale.US keeps "." as the separator, which the input filter and Float.parseFloat both
        // expect.
        DecimalFormat decimalFormat = new DecimalFormat(POINTER_AFTER_LENGTH_2_FORMAT, DecimalFormatSymbols.getInstance(Locale.US));
        etMoney.setText(decimalFormat.format(singleMoney));
    }

    /**
     * 普通红包转拼手气红包
     */
    private void normal2Luck() {
        if (TextUtils.isEmpty(etMoney.getText().toString()) || TextUtils.isEmpty(etPacketNum.getText().toString())) {
            return;
        }
        // Multiplying the rounded single amount means a round trip can drift, e.g. 10.00 → 3.33
        // each → 9.99 total.
        float totalMoney = etMoneyNum * packetNum;
        DecimalFormat decimalFormat = new DecimalFormat(POINTER_AFTER_LENGTH_2_FORMAT, DecimalFormatSymbols.getInstance(Locale.US));
        etMoney.setText(decimalFormat.format(totalMoney));
    }

    ///////////////////////////////////////////////////////////////////////////
    // 发送红包IMMessage
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 发送红包消息
     */
    public void sendRedPacketMessage() {
        // Runs only after payment reports status 1, and uses the redPacketNum kept from
        // sendRedEnvelope. An empty blessing falls back to the default string, an empty count is
        // sent as "0", and the type is "0" for lucky and "1" for normal.
        ConversationTools.sendRedPacketCustomMessage(
                redPacketNum,
                sessionId, //会话ID
                TIMConversationType.Group, //群聊会话
                TextUtils.isEmpty(etBlessing.getText().toString()) ? getString(R.string.str_default_blessing) : etBlessing.getText().toString().trim(),
                getString(R.string.im_red_package_title),  //红包标题
                TextUtils.isEmpty(etPacketNum.getText().toString().trim()) ? "0"
                        : etPacketNum.getText().toString().trim(),  //红包数量
                packetType == IMMessageUtil.RedPacketType.LUCK ? "0" : "1",  //红包类型：0拼手气，1普通
                UserHelper.getUserIdentityId(),
                UserHelper.getUserName(this),
                UserHelper.getUserHeadPhoto(),
                new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        // On failure the screen stays open, with the entered values still in
                        // place.
                        showToast(getString(R.string.im_red_package_send_fail));
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        showToast(getString(R.string.im_red_package_send_success));
                        // Closes the screen only once the message is delivered to the group
                        // conversation.
                        finish();
                    }
                });
    }

    /**
     * 查询园区卡信息（余额、充值地址）
     */
    private void queryParkCardInfo() {
        showLoadingProgress();
        // Uses the user's selected park; with no selection, the query is made with an empty park
        // id.
        ParkModule select = ParkHelper.getSelectPark(UserHelper.getUserId());
        String parkId = "";
        if (select != null) {
            parkId = TextUtils.isEmpty(select.getId()) ? "" : select.getId();
        }
        YCPayHelper.queryParkCardInfo(SendRedPacketForGroupActivity.this, parkId,
                parkCardInfo -> {
                    // The loading indicator shown above is hidden only here, when the callback
                    // arrives.
                    hideLoadingProgress();
                    // If the info is missing or not enabled, balance stays 0, so any positive
                    // amount opens the recharge dialog on click.
                    if (null != parkCardInfo && parkCardInfo.isEnable()) {

                        // A blank balance is treated as "0.00", so the parse always has a number
                        // to read.
                        balance = Float.parseFloat(TextUtils.isEmpty(parkCardInfo.getBalance()) ? "0.00" : parkCardInfo.getBalance());
                        rechargeUrl = parkCardInfo.getRechargeUrl();
                        // The balance shows as the amount hint, and the member count as the
                        // packet-count hint.
                        etMoney.setHint(String.format(getString(R.string.str_park_card_balance), TextUtils.isEmpty(parkCardInfo.getBalance()) ? "0.00" : parkCardInfo.getBalance()));
                        etPacketNum.setHint(String.format(getString(R.string.str_group_member_num), memberNum));
                    }
                });
    }
}
