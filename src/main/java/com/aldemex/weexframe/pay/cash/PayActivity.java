/*
 * Hosts the cashier screen. It loads the order either from the presenter's saved state or from the
 * launching intent, lists the presenter's pay channels in a RecyclerView, and passes the chosen
 * position to PayPresenterImpl.pay. The presenter drives the view back through PayContract.View
 * callbacks such as updatePayChannel, updatePayTimeLeft and showCustomPayConfirmDialog. Each
 * channel's outcome arrives later as a YCPayEvent on the main thread through EventBus. A success,
 * a back press and a missing order all end in reportResult, which posts one callback and finishes.
 * The countdown pauses on ACTION_PAY_START and resumes in onResume, and each change is also posted
 * to the launcher.
 */
package com.aldemex.weexframe.pay.cash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelia.base.MvpBaseActivity;
import com.bellelia.base.mvp.BasePresenter;
import com.bellelia.dialog.YCCustomDialogType;
import com.bellelia.dialog.YCCustomDialogUtils;
import com.bellelia.widget.CustomDialog;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.dialog.NotifyAuthenticationDialog;
import com.aldemex.weexframe.pay.YCPayEvent;
import com.aldemex.weexframe.pay.YCPayUtil;
import com.aldemex.weexframe.pay.cash.listener.QueryPayResultListener;
import com.aldemex.weexframe.pay.cash.mvp.PayContract;
import com.aldemex.weexframe.pay.cash.mvp.PayPresenterImpl;
import com.aldemex.weexframe.pay.cash.wx.PayAdapter;
import com.aldemex.weexframe.pay.module.RequestPayParams;
import com.aldemex.weexframe.pay.module.YCPayResult;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收银台: 显示订单金额、剩余支付时间和可用的支付方式, 选择后发起支付;
 * 各支付方式的结果以 YCPayEvent 回来, 支付成功或离开收银台时以 YCPayEvent(20) 告知发起方
 */
public class PayActivity extends MvpBaseActivity implements PayContract.View {

    /**
     * Intent extra keys. The KEY_YC_PAY_PARAMS value is echoed back in every event this activity
     * posts, so the launcher can tie each event to its request.
     */
    private static final String KEY_PAY_INFO = "KEY_PAY_INFO";
    private static final String KEY_YC_PAY_PARAMS = "KEY_YC_PAY_PARAMS";
    private static final String KEY_YC_PAY_PARK_ID = "KEY_YC_PAY_PARK_ID";
    private static final String KEY_YC_PAY_PARK_CODE = "KEY_YC_PAY_PARK_CODE";
    /**
     * Request code passed to chargeParkCard. onActivityResult treats it like
     * REQUEST_OPEN_PARK_CARD and refreshes the card balance.
     */
    private static final int REQUEST_CHARGE_PARK_CARD = 4398;
    //开通停车卡页面的请求码(PayPresenterImpl 中打开)
    private static final int REQUEST_OPEN_PARK_CARD = 4397;

    private TextView amountView;
    private TextView timeLeftView;
    private Button payButton;
    private PayAdapter payAdapter;
    /**
     * Kept as a field so onDestroy can dismiss it and showCustomPayConfirmDialog can avoid
     * stacking a second copy.
     */
    private CustomDialog confirmDialog;
    /**
     * Set only when a payment app or page is launched. onResume resumes the countdown only when
     * this is true, so ordinary resumes post no extra countdown events.
     */
    private boolean countdownPaused;
    /**
     * Guards reportResult so the launcher gets at most one callback, even if a success and a back
     * press both happen.
     */
    private boolean resultReported;

    @Override
    protected BasePresenter createPresent() {
        return new PayPresenterImpl(this);
    }

    /**
     * The cast holds because createPresent always returns a PayPresenterImpl.
     */
    private PayPresenterImpl getPayPresenter() {
        return (PayPresenterImpl) mPresent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_activity_pay);
        amountView = findViewById(R.id.host_pay_amount);
        timeLeftView = findViewById(R.id.host_pay_time_left);
        payButton = findViewById(R.id.host_pay_button);
        findViewById(R.id.host_pay_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        RecyclerView channelView = findViewById(R.id.host_pay_channels);
        channelView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built from the presenter's channel list, so refreshList is enough to
        // redraw after the presenter changes that list.
        payAdapter = new PayAdapter(this, R.layout.host_item_pay_channel, getPayPresenter().getSupportPayChannels());
        payAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //置灰的支付方式不能选择
                if (view.isEnabled()) {
                    payAdapter.setSelectPosition(position);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        channelView.setAdapter(payAdapter);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPay();
            }
        });
        // Registered before the order is loaded, so pay events posted from here on are received.
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        // After the activity is recreated, the presenter restores its own order. Only a fresh
        // launch reads the intent extras.
        if (!getPayPresenter().restoreSaveInstanceState(savedInstanceState)) {
            Intent intent = getIntent();
            RequestPayParams payInfo = intent.getParcelableExtra(KEY_PAY_INFO);
            if (payInfo == null) {
                showToast(getString(R.string.pay_info_is_null));
                // With no order nothing can be paid, so the launcher is told of a failure (-1) and
                // the activity finishes. The return also skips starting the countdown.
                reportResult(-1, getString(R.string.pay_info_is_null));
                return;
            }
            getPayPresenter().setPayParams(payInfo, intent.getStringExtra(KEY_YC_PAY_PARAMS),
                    intent.getStringExtra(KEY_YC_PAY_PARK_ID), intent.getStringExtra(KEY_YC_PAY_PARK_CODE));
        }
        // Starts the countdown on every create, including one restored from saved state.
        getPayPresenter().resumePauseCountdown(true);
    }

    private void startPay() {
        // The presenter's orderPayable decides whether the order has expired. If it has, the
        // button is disabled so the user can't keep retrying.
        if (!getPayPresenter().orderPayable()) {
            showToast(getString(R.string.host_pay_order_expired));
            disablePayButton();
            return;
        }
        int position = payAdapter.getSelectPosition();
        // A null item means there is no usable selection, so nothing is sent to the presenter.
        if (payAdapter.getItem(position) == null) {
            showToast(getString(R.string.host_pay_select_channel));
            return;
        }
        // Passes the adapter position, so the presenter's channel list and the adapter rows must
        // stay in the same order.
        getPayPresenter().pay(this, position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //从支付应用或支付页面回来, 恢复倒计时
        if (countdownPaused) {
            countdownPaused = false;
            getPayPresenter().resumePauseCountdown(true);
            postCountdownEvent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(YCPayEvent event) {
        // Events from every channel reach this one handler. Only the pay-back actions and
        // ACTION_PAY_START are acted on; the rest are ignored.
        switch (event.actionType) {
            case YCPayEvent.ACTION_NATIVE_WX_PAY_BACK:
            case YCPayEvent.ACTION_WX_H5_PAY_BACK:
            case YCPayEvent.ACTION_ALI_H5_PAY_BACK:
            case YCPayEvent.ACTION_PARK_CARD_PAY_BACK:
            case YCPayEvent.ACTION_UNION_PAY_BACK:
            case YCPayEvent.ACTION_HUIYU_PAY_BACK:
            case YCPayEvent.ACTION_ALI_PAY_BACK:
                handlePayBack(event.getExtra());
                break;
            case YCPayEvent.ACTION_PAY_START:
                //进入支付应用或支付页面, 暂停倒计时
                countdownPaused = true;
                getPayPresenter().resumePauseCountdown(false);
                postCountdownEvent();
                break;
            default:
                break;
        }
    }

    /**
     * 支付结果: 1 成功(告知发起方并关闭), 0 取消, 其他为失败(留在收银台可再次支付)
     */
    private void handlePayBack(Map<String, String> extra) {
        // Hides any loading indicator before an outcome is shown.
        hideLoading();
        // Defaults to -1, so a missing map, a missing status or a non-numeric status counts as a
        // failure. For example, the status "abc" throws NumberFormatException, which is caught,
        // and the failure dialog shows.
        int payStatus = -1;
        String payMsg = null;
        if (extra != null) {
            payMsg = extra.get(YCPayUtil.KEY_PAY_MSG);
            try {
                payStatus = Integer.parseInt(extra.get(YCPayUtil.KEY_PAY_STATUS));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (payStatus == 1) {
            reportResult(1, payMsg == null ? getString(R.string.pay_success) : payMsg);
        } else if (payStatus == 0) {
            showToast(payMsg == null ? getString(R.string.pay_cancel) : payMsg);
        } else {
            showCustomDialog(payMsg == null ? getString(R.string.pay_fail) : payMsg, YCCustomDialogType.CUSTOM_DIALOG_TYPE_ERROR, 1.0f);
        }
    }

    /**
     * 告知发起方支付结果并关闭收银台, 只告知一次
     */
    private void reportResult(int payStatus, String payMsg) {
        if (resultReported) {
            return;
        }
        // The flag is set before posting, so a call that re-enters during the post or finish can't
        // report twice.
        resultReported = true;
        YCPayEvent event = new YCPayEvent(YCPayEvent.ACTION_YC_PAY_CALLBACK);
        event.addExtra(YCPayUtil.KEY_PAY_STATUS, payStatus);
        event.addExtra(YCPayUtil.KEY_PAY_MSG, payMsg);
        // Adds the presenter's payment order number and the launcher's own params, so the caller
        // can match the result to its order.
        event.addExtra("paymentOrderNo", getPayPresenter().getPaymentOrderNo());
        event.addExtra(KEY_YC_PAY_PARAMS, getIntent().getStringExtra(KEY_YC_PAY_PARAMS));
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * 倒计时暂停或恢复时告知发起方剩余秒数
     */
    private void postCountdownEvent() {
        // Nothing is reported before an order is loaded, for example after onCreate gave up on a
        // missing order.
        RequestPayParams payInfo = getPayPresenter().getPayInfo();
        if (payInfo == null) {
            return;
        }
        YCPayEvent event = new YCPayEvent(YCPayEvent.ACTION_RESUME_PAUSE_COUNTDOWN);
        // Sends the order's expire time in seconds, as the presenter holds it at the moment of
        // pausing or resuming.
        event.addExtra("countdown", payInfo.getExpireTimeSeconds());
        event.addExtra(KEY_YC_PAY_PARAMS, getIntent().getStringExtra(KEY_YC_PAY_PARAMS));
        EventBus.getDefault().post(event);
    }

    /**
     * super.onBackPressed is not called, because reportResult finishes the activity itself. A
     * later back press does nothing, since the result was already reported.
     */
    @Override
    public void onBackPressed() {
        //离开收银台视为取消支付
        reportResult(0, getString(R.string.pay_cancel));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are ignored, so the balance is re-queried whether the user
        // finished or abandoned the card page.
        if (requestCode == REQUEST_CHARGE_PARK_CARD || requestCode == REQUEST_OPEN_PARK_CARD) {
            //充值、开通停车卡后刷新余额
            getPayPresenter().queryParkCardInfo(this);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped when no order was loaded, so no order state is saved for a restore.
        if (getPayPresenter().getPayInfo() != null) {
            getPayPresenter().onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters first, so no event reaches a view that is being torn down.
        EventBus.getDefault().unregister(this);
        // Dismisses the confirm dialog so its window does not outlive the activity.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void updatePayChannel(boolean enabled) {
        payAdapter.refreshList();
        // The button also stays disabled when the presenter has no supported channels, whatever
        // enabled says.
        payButton.setEnabled(enabled && !getPayPresenter().getSupportPayChannels().isEmpty());
    }

    @Override
    public void displayParkCard() {
        // The park card and Huiyu info are both pushed into the adapter before a single refresh.
        payAdapter.updateParkCardInfo(getPayPresenter().getParkCardInfo());
        payAdapter.updateHuiyuPayInfo(getPayPresenter().getHuiYuPayInfo());
        payAdapter.refreshList();
    }

    @Override
    public void displayChargeParkCard() {
        new CustomDialog.Builder(this)
                .setTitle(R.string.yc_notice)
                .setConMsg(R.string.host_pay_charge_park_card)
                .setPositive(R.string.host_pay_go_charge)
                .setNegative(R.string.host_pay_cancel)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The result returns to onActivityResult under REQUEST_CHARGE_PARK_CARD,
                        // which refreshes the balance.
                        getPayPresenter().chargeParkCard(PayActivity.this, REQUEST_CHARGE_PARK_CARD);
                    }
                })
                .create()
                .show();
    }

    @Override
    public void displayEnterpriseCertification() {
        new NotifyAuthenticationDialog(this, R.style.DialogTheme).show();
    }

    @Override
    public void updatePayTimeLeft(String leftTime) {
        timeLeftView.setText(getString(R.string.host_pay_time_left, leftTime));
    }

    @Override
    public void showPayAmount(String payPrice) {
        amountView.setText("￥" + payPrice);
    }

    @Override
    public void showCustomDialog(String msg, YCCustomDialogType type, float ratio) {
        // Skipped while finishing, for example when a failure arrives after reportResult.
        if (!isFinishing()) {
            YCCustomDialogUtils.showCustomToast(this, msg, type, ratio);
        }
    }

    @Override
    public void showNetErrorDialog() {
        showToast(getString(R.string.str_networkerror));
    }

    @Override
    public void disablePayButton() {
        payButton.setEnabled(false);
    }

    /**
     * The message is ignored; both overloads show the same progress indicator.
     */
    @Override
    public void showLoading(String message) {
        showLoadingProgress();
    }

    @Override
    public void showLoading() {
        showLoadingProgress();
    }

    @Override
    public void hideLoading() {
        hideLoadingProgress();
    }

    /**
     * 从 h5 支付回来后请用户确认是否已支付, 已支付则查询支付结果
     */
    @Override
    public void showCustomPayConfirmDialog() {
        // Returns early when finishing or when the dialog is already up, so repeated returns from
        // the h5 page show only one dialog.
        if (isFinishing() || (confirmDialog != null && confirmDialog.isShowing())) {
            return;
        }
        // Not cancelable, so the user has to pick one of the two buttons.
        confirmDialog = new CustomDialog.Builder(this)
                .setTitle(R.string.host_pay_confirm_title)
                .setPositive(R.string.host_pay_confirm_done)
                .setNegative(R.string.host_pay_confirm_problem)
                .setDialogCancelable(false)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        // Dismisses first, then queries. The query either reports success and
                        // finishes, or leaves the user on the cashier.
                        queryPayResult();
                    }
                })
                .setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                })
                .create();
        confirmDialog.show();
    }

    private void queryPayResult() {
        showLoadingProgress();
        getPayPresenter().queryPayResult(this, new QueryPayResultListener() {
            @Override
            public void onQueryNativePayResultCallback(YCPayResult ycPayResult) {
                hideLoadingProgress();
                // Counts as paid only when res is 0 (query done) and the trade status is SUCCESS.
                // A null result or a failed query shows the not-paid toast and keeps the cashier
                // open for another try.
                if (ycPayResult != null && ycPayResult.getRes() == 0 && ycPayResult.tradeSuccess()) {
                    reportResult(1, getString(R.string.pay_success));
                } else {
                    showToast(getString(R.string.host_pay_not_paid));
                }
            }
        });
    }
}
