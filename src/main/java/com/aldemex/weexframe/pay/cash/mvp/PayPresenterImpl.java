/*
 * Drives the payment screen: setPayParams stores the order and starts loading the server's pay
 * channels and the park card, then pay(index) sends the chosen channel to native WeChat or Alipay,
 * an H5 page for WeChat, Alipay or UnionPay, the park card, or member pay. The routes request
 * prepay orders through YCPayHelper, and their callbacks hide the loader and then launch payment,
 * report failure through YCPayUtil, or post a success YCPayEvent on EventBus. PayCountdownTask
 * shares payParams and the timer field to count down the expiry. The save and restore methods
 * carry the order, the expiry instant and the WeChat prepay info across recreation.
 */
package com.aldemex.weexframe.pay.cash.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.dialog.YCCustomDialogType;
import com.bellelia.utils.YCResourcesUtil;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.home.model.OpenParkCardModel;
import com.aldemex.weexframe.pay.PayChannel;
import com.aldemex.weexframe.pay.PayConstant;
import com.aldemex.weexframe.pay.YCPayEvent;
import com.aldemex.weexframe.pay.YCPayUtil;
import com.aldemex.weexframe.pay.cash.PayH5Activity;
import com.aldemex.weexframe.pay.cash.listener.GetPrePayOrderListener;
import com.aldemex.weexframe.pay.cash.listener.H5PrePayBackHandler;
import com.aldemex.weexframe.pay.cash.listener.OnGetOpenParkCardListener;
import com.aldemex.weexframe.pay.cash.listener.OnH5RequestCallback;
import com.aldemex.weexframe.pay.cash.listener.OnRequestPayChannelCallback;
import com.aldemex.weexframe.pay.cash.listener.QueryPayResultListener;
import com.aldemex.weexframe.pay.cash.wx.YCPayHelper;
import com.aldemex.weexframe.pay.module.HuiYuPayInfo;
import com.aldemex.weexframe.pay.module.ParkCardInfo;
import com.aldemex.weexframe.pay.module.PreH5PayResult;
import com.aldemex.weexframe.pay.module.RequestPayParams;
import com.aldemex.weexframe.pay.module.ServerSettingPayChannel;
import com.aldemex.weexframe.pay.module.YCNativePrePayInfo;
import com.aldemex.weexframe.track.YCTrackEventHelper;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付Presenter
 */
public class PayPresenterImpl extends PayContract.Presenter {
    /**
     * 是否使用支付通道缓存
     */
    private final boolean USE_PAY_CHANNEL_CACHE = false;

    /**
     * 支付信息对象
     */
    RequestPayParams payParams;
    /**
     * 上下文对象
     */
    WeakReference<Activity> activityWeakReference;
    /**
     * 倒计时计时器
     */
    Timer timer;
    /**
     * 支付通道缓存对象
     */
    private List<PayChannel> supportPayChannels;


    /**
     * 微信预支付订单对象
     */
    private YCNativePrePayInfo wxPrePayOrderInfo;
    /**
     * 支付宝预支付订单对象
     */
    private YCNativePrePayInfo aliPrePayOrderInfo;
    /**
     * 会员支付对象
     */
    private HuiYuPayInfo huiYuPayInfo;

    /**
     * 停车卡信息对象
     */
    private ParkCardInfo parkCardInfo;
    /**
     * Park identifiers are sent with the channel and park card queries and written to the saved
     * state so a recreated screen can query again.
     */
    private String parkId;
    private String parkCode;
    /**
     * Parsed once in setPayParams and passed into the prepay requests; it stays unchanged when the
     * given string is empty or fails to parse.
     */
    private JSONObject businessParams;


    /**
     * 构造方法
     *
     * @param activity
     */
    public PayPresenterImpl(Activity activity) {
        // Held weakly so the Activity can be collected while timer ticks and network callbacks
        // still reference this presenter; the countdown task and getStringFromRes check get()
        // before using it.
        activityWeakReference = new WeakReference<>(activity);
        //初始化支付通道
        supportPayChannels = new ArrayList<>(3);
    }

    /**
     * 设置支付信息对象方法
     *
     * @param payParams 支付信息对象
     */
    @Override
    public void setPayParams(RequestPayParams payParams, String businessParams, String parkId, String parkCode) {
        this.payParams = payParams;
        this.parkId = parkId;
        this.parkCode = parkCode;

        // An empty string leaves businessParams as it was (null on the first call); a parse error
        // is only printed, so requests then go out with the previous value.
        if (!TextUtils.isEmpty(businessParams)) {
            try {
                this.businessParams = JSON.parseObject(businessParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //初始化支付方式
        getPayChannel(activityWeakReference.get(), payParams.getMerchantNo(),
                parkId, payParams.getDoubleAmount(), "1".equals(payParams.getHyCloseSwitch()));
        //初始化停车卡信息
        queryParkCardInfo(activityWeakReference.get());

        // The channel and park card requests above have only been started at this point; their
        // callbacks refresh the view later, with member pay reported as unsupported when
        // hyCloseSwitch is "1". A negative expiry is clamped, so it shows 00:00:00. No countdown
        // starts here; that needs resumePauseCountdown(true).
        if (getView() != null) {
            getView().showPayAmount(payParams.getDisplayAmount());
            getView().updatePayTimeLeft(getDisplayTime(Math.max(0, payParams.getExpireTimeSeconds())));
        }
    }

    /**
     * 支付方法
     *
     * @param activity 上下文对象
     * @param index    选中的支付方式的下标
     * @return 是否找到对应的支付方式
     */
    @Override
    public boolean pay(final Activity activity, int index) {
        // An index past the end, which happens while the server has not yet returned channels and
        // the list is still empty, returns false without starting any payment.
        if (supportPayChannels == null || index > supportPayChannels.size() - 1) {
            return false;
        }
        final PayChannel payChannel = this.supportPayChannels.get(index);
        boolean success = false;
        // success only decides whether the "paying" loader is shown below; failures found at once,
        // such as WeChat not being installed, show their own dialog and return false straight
        // away.
        switch (payChannel.getPayType()) {
            case PayConstant.Channel.PAY_VALUE_NATIVE_WECHAT_PAY://Native微信支付
                //判断微信是否已安装
                if (!YCPayHelper.isInstallWX(activity)) {
                    if (getView() != null) {
                        getView().showCustomDialog(getStringFromRes(R.string.pls_install_wechat), YCCustomDialogType.CUSTOM_DIALOG_TYPE_ERROR, 1.0f);
                    }
                    return false;
                }
                success = useNativeWXPay(activity);
                break;
            case PayConstant.Channel.PAY_VALUE_H5_WECHAT_PAY://H5微信支付
                //判断微信是否已安装
                if (!YCPayHelper.isInstallWX(activity)) {
                    if (getView() != null) {
                        getView().showCustomDialog(getStringFromRes(R.string.pls_install_wechat), YCCustomDialogType.CUSTOM_DIALOG_TYPE_ERROR, 1.0f);
                    }
                    return false;
                }
                //H5微信支付
                success = true;
                // success is set before the request because the loader must be visible while the
                // prepay order is fetched; the handler runs only after useH5Pay has checked that
                // the H5 pay info is non-empty.
                useH5Pay(activity, "WXPAY",
                        YCPayEvent.ACTION_WX_H5_PAY_BACK, new H5PrePayBackHandler() {
                            @Override
                            public void prePayBackHandler(PreH5PayResult preH5PayResult) {
                                launchWXPay(activity, preH5PayResult, payChannel);
                                if (getView() != null) {
                                    // Only the WeChat H5 route shows the pay confirm dialog next
                                    // to the page it has just launched.
                                    getView().showCustomPayConfirmDialog();
                                }
                            }
                        });
                break;
            case PayConstant.Channel.PAY_VALUE_H5_ALI_PAY://H5支付宝支付
                success = true;
                // The Alipay handler wraps the returned pay info in an HTML file before opening
                // it, unlike WeChat and UnionPay, which open the info as is.
                useH5Pay(activity, "ALIPAY",
                        YCPayEvent.ACTION_ALI_H5_PAY_BACK, new H5PrePayBackHandler() {
                            @Override
                            public void prePayBackHandler(PreH5PayResult preH5PayResult) {
                                launchAliPay(activity, preH5PayResult, payChannel);
                            }
                        });
                break;
            case PayConstant.Channel.PAY_VALUE_PARK_CARD://停车卡支付
                // useParkCard returns false when the user must first open or recharge a card, so
                // no "paying" loader appears for those cases.
                success = useParkCard(activity, payChannel);
                break;
            case PayConstant.Channel.PAY_VALUE_UNION_PAY://H5银联支付
                useUnionPay(activity, payChannel);
                success = true;
                break;
            case PayConstant.Channel.PAY_VALUE_HUI_YU://H5会员支付
                useHuiyuPay(activity, payChannel);
                success = true;
                break;
            case PayConstant.Channel.PAY_VALUE_WECHAT_DIRECT_APP://Native微信直连支付
                //判断微信是否已安装
                if (!YCPayHelper.isInstallWX(activity)) {
                    if (getView() != null) {
                        getView().showCustomDialog(getStringFromRes(R.string.pls_install_wechat), YCCustomDialogType.CUSTOM_DIALOG_TYPE_ERROR, 1.0f);
                    }
                    return false;
                }
                success = useNativeWXDirectPay(activity);
                break;
            case PayConstant.Channel.PAY_VALUE_ALIPAY_DIRECT_APP://Native支付宝直连支付
                success = useNativeAliDirectPay(activity);
                break;
            // A pay type that matches no case starts nothing, and success stays false.
            default:
                break;
        }

        // The loader is hidden again by the request callbacks through closeLoading. Routes that
        // reuse an already fetched native prepay order return false, so no loader flashes when the
        // payment app opens directly.
        if (success && getView() != null) {
            getView().showLoading(getStringFromRes(R.string.pay_running));
        }

        // Once a channel is found the result is true whatever the route did, which fits the
        // documented meaning of "channel found"; only the early exits above return false.
        return true;
    }

    /**
     * 获取支持的支付通道方法
     *
     * @return 支持的支付通道集合
     */
    @Override
    public List<PayChannel> getSupportPayChannels() {
        return supportPayChannels;
    }

    /**
     * 获取支付信息对象方法
     *
     * @return 支付信息对象
     */
    @Override
    public RequestPayParams getPayInfo() {
        return payParams;
    }

    /**
     * 获取停车卡信息对象
     *
     * @return 停车卡信息对象
     */
    public ParkCardInfo getParkCardInfo() {
        return parkCardInfo;
    }

    /**
     * 获取会员支付对象
     *
     * @return 会员支付对象
     */
    public HuiYuPayInfo getHuiYuPayInfo() {
        return huiYuPayInfo;
    }

    /**
     * 页面销毁时的操作
     */
    @Override
    public void onDestroy() {
        //取消计时器
        if (timer != null) {
            // A Timer thread keeps running until cancelled, so cancelling here stops ticks from
            // updating a destroyed screen.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 获取View对象方法
     *
     * @return View对象
     */
    @Override
    public PayContract.View getView() {
        // Narrows the base presenter's view to the payment contract's view, or returns null once
        // the view is detached.
        if (super.getView() != null) {
            return (PayContract.View) super.getView();
        }
        return null;
    }

    @Override
    public void queryPayResult(Activity context, QueryPayResultListener listener) {
        // With no listener there is nothing to report to, so no query is sent. The order is
        // identified by merchant number and trade order number from payParams, so setPayParams
        // must have run first.
        if (listener == null) {
            return;
        }
        YCPayHelper.queryPayResult(context, payParams.getMerchantNo(), payParams.getTradeOrderNo(), listener);
    }

    /**
     * 启动订单过期倒计时
     */
    private void startPayCountdown() {
        // An order that has already expired shows 00:00:00 and disables paying without starting a
        // timer.
        if (payParams.getExpireTimeSeconds() <= 0) {
            if (getView() != null) {
                getView().updatePayTimeLeft("00:00:00");
                getView().disablePayButton();
            }
            return;
        }

        // A timer that is still set means a countdown is already running; a second one would
        // subtract two seconds per second.
        if (timer != null) {
            return;
        }

        //启动倒计时
        timer = new Timer();
        PayCountdownTask payCountdownTask = new PayCountdownTask(this);
        // The first tick comes after one second and then one every second. For example, with 5
        // seconds left the first tick shows 00:00:04, and the fifth tick reaches zero, cancels the
        // timer and disables the button.
        timer.schedule(payCountdownTask, 1000, 1000);
    }

    /**
     * 启动或停止支付倒计时计时器（主要针对支付流程执行过程中，回退到根页面，再返回支付流程，此时应停止支付倒计时计时器）
     *
     * @param isStart 启动或停止标识
     */
    @MainThread
    @Override
    public void resumePauseCountdown(boolean isStart) {
        // Pausing cancels the timer but keeps the remaining seconds in payParams, so a later start
        // continues from that value; time spent paused is not subtracted.
        if (isStart) {
            startPayCountdown();
        } else {
            //取消计时器
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * 获取订单过期时间
     *
     * @param context
     * @return
     */
    public String getOrderExpirationTime(Context context) {
        // Only the two largest units are shown. 3725 seconds gives hour 1 and minute 2, so the
        // text is 1 plus the hour suffix plus 2 plus the minute suffix, with no seconds; 125 gives
        // minute 2 only; 45 gives 45 with the second suffix.
        int time = Math.max(0, payParams.getExpireTimeSeconds());
        //秒
        int second = time % 60;
        //分钟
        int minute = (time / 60) % 60;
        //小时
        int hour = (time / 60 / 60);

        if (hour > 0) {
            return hour + getStringFromRes(R.string.pay_time_left_h) + minute + getStringFromRes(R.string.pay_time_left_m);
        } else if (minute > 0) {
            return minute + getStringFromRes(R.string.pay_time_left_m);
        }
        return second + getStringFromRes(R.string.pay_time_left_s);
    }

    /**
     * 判断订单是否可支付（未过期）
     *
     * @return
     */
    public boolean orderPayable() {
        // Zero means expired, the same condition that ends the countdown and disables the pay
        // button.
        return payParams.getExpireTimeSeconds() > 0;
    }

    /**
     * 跳转到停车卡充值页面方法
     *
     * @param activity 上下文对象
     */
    @Override
    public void chargeParkCard(Activity activity, int requestCode) {
        // The tracking event is sent even when no page can open. The recharge page opens only once
        // parkCardInfo has loaded with a non-empty URL, and its result returns to the caller under
        // requestCode.
        YCTrackEventHelper.getInstance().event(activity.getApplicationContext(),
                "ParkCard_Charge", "收银台充值");
        if (parkCardInfo != null && !TextUtils.isEmpty(parkCardInfo.getRechargeUrl())) {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_SOURCE_TYPE", 1);
            bundle.putString("KEY_SOURCE_DATA", parkCardInfo.getRechargeUrl());
            PayH5Activity.startActivityForResult(activity, bundle, requestCode);
        }

    }

    /**
     * 使用原生微信支付(公共入口)
     *
     * @param activity
     * @return
     */
    private boolean useNativeWXPay(Context activity) {
        // Returns true only when a network prepay request was started, so pay() shows the loader.
        // If a prepay order was already fetched for the same trade order number, WeChat is
        // launched from it at once and false is returned.
        boolean inOrderPrePay = true;
        //判断订单是否已经用Native请求过预支付订单接口
        if (wxPrePayOrderInfo != null && wxPrePayOrderInfo.equalsTradeOrder(payParams.getTradeOrderNo())) {
            //当前订单信息已存在,无需再次请求预支付接口
            inOrderPrePay = false;
            startNativeWXPay(activity);
        } else {
            //请求预支付接口
            getNativeWXRepayInfo(activity);
        }

        return inOrderPrePay;
    }

    /**
     * 使用原生微信直连支付(公共入口)
     *
     * @param activity
     * @return
     */
    private boolean useNativeWXDirectPay(Context activity) {
        // Behaves like useNativeWXPay but requests the direct-connect prepay order. Both routes
        // share wxPrePayOrderInfo, so an order cached by either one is reused by the other.
        boolean inOrderPrePay = true;
        //判断订单是否已经用Native请求过预支付订单接口
        if (wxPrePayOrderInfo != null && wxPrePayOrderInfo.equalsTradeOrder(payParams.getTradeOrderNo())) {
            //当前订单信息已存在,无需再次请求预支付接口
            inOrderPrePay = false;
            startNativeWXPay(activity);
        } else {
            //请求预支付接口
            getNativeWXDirectRepayInfo(activity);
        }

        return inOrderPrePay;
    }

    /**
     * H5支付（微信,支付宝,银联）
     *
     * @param activity
     * @param payMethod
     */
    private void useH5Pay(final Activity activity, final String payMethod,
                          final int payEventAction, final H5PrePayBackHandler prePayBackHandler) {

        // payMethod selects the channel for createH5PrePayOrder, and payEventAction tags the
        // failure and success events, so each H5 channel's outcome reaches the listeners for its
        // own action.
        YCPayHelper.createH5PrePayOrder(activity, payParams, payMethod, businessParams,
                new OnH5RequestCallback() {
                    @Override
                    public void onH5RequestError(String errorMsg) {
                        closeLoading();
                        //H5支付错误
                        YCPayUtil.h5PayFail(payEventAction, errorMsg);
                    }

                    @Override
                    public void onPayNetErrorListener() {
                        //支付失败
                        closeLoading();
                        if (getView() != null) {
                            getView().showNetErrorDialog();
                        }
                    }

                    @Override
                    public void onH5RequestBack(PreH5PayResult PreH5PayResult) {
                        // The loader is hidden first in every outcome. A null result or an empty
                        // H5 pay info is reported as the generic pay failure instead of reaching
                        // the handler.
                        closeLoading();
                        //预支付接口请求成功
                        if (PreH5PayResult == null) {
                            YCPayUtil.h5PayFail(payEventAction, getStringFromRes(R.string.pay_fail));
                            return;
                        }

                        if (TextUtils.isEmpty(PreH5PayResult.getH5PayInfo())) {
                            YCPayUtil.h5PayFail(payEventAction, getStringFromRes(R.string.pay_fail));
                            return;
                        }
                        //处理操作
                        if (prePayBackHandler != null) {
                            prePayBackHandler.prePayBackHandler(PreH5PayResult);
                        }
                    }

                    @Override
                    public void preOrderPayStatus(boolean isPaySuccess) {
                        //根据返回状态判断是否为支付成功
                        if (isPaySuccess) {
                            closeLoading();
                            YCPayEvent ycPayEvent = new YCPayEvent(payEventAction);
                            ycPayEvent.addExtra("payStatus", 1);
                            ycPayEvent.addExtra("payMsg", YCResourcesUtil.getStringFromRes(R.string.pay_success));
                            EventBus.getDefault().post(ycPayEvent);
                        } else {
                            onH5RequestError(getStringFromRes(R.string.pay_fail));
                        }
                    }
                });
    }

    /**
     * 获取显示的时间，格式为xx:xx:xx
     *
     * @param second
     * @return
     */
    final String getDisplayTime(int second) {
        // Callers clamp with Math.max(0, ...) before calling, because negative seconds would give
        // negative fields in the text.
        return generateTime(second);
    }

    /**
     * @param time
     * @return
     */
    private String generateTime(int time) {
        //秒
        int second = time % 60;
        //分钟
        int minute = (time / 60) % 60;
        //小时
        int hour = (time / 60 / 60);
        // 3725 gives 01:02:05. Hours are not wrapped, so 360000 gives 100:00:00. A fixed locale
        // keeps the digit characters independent of the device locale.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * 获取原生微信预支付订单接口
     *
     * @param context
     */
    private void getNativeWXRepayInfo(Context context) {
        YCPayHelper.createNativeWXPrePayOrder(context, payParams, businessParams,
                new GetPrePayOrderListener() {
                    @Override
                    public void onPrePayOrderFail(String error) {
                        closeLoading();
                        YCPayUtil.nativeWXPayFail(error);
                    }

                    @Override
                    public void onPrePayOrderSuccess(YCNativePrePayInfo prePayInfo) {
                        closeLoading();
                        // The prepay info is stamped with the current trade order number, so
                        // useNativeWXPay and useNativeWXDirectPay can recognise it later and reuse
                        // it without another request.
                        wxPrePayOrderInfo = prePayInfo;
                        wxPrePayOrderInfo.setTradeOrderNo(payParams.getTradeOrderNo());
                        //启动微信支付
                        startNativeWXPay(context);
                    }

                    @Override
                    public void onPayNetErrorListener() {
                        //支付失败
                        closeLoading();
                        if (getView() != null) {
                            getView().showNetErrorDialog();
                        }
                    }

                    // An order reported as paid skips WeChat and posts the native WeChat success
                    // event; otherwise onPrePayOrderFail hides the loader and reports the generic
                    // failure.
                    @Override
                    public void preOrderPayStatus(boolean isPaySuccess) {
                        //训返回了支付状态,且支付状态为成功,直接跳转到到支付完成界面
                        if (isPaySuccess) {
                            closeLoading();
                            YCPayEvent ycPayEvent = new YCPayEvent(YCPayEvent.ACTION_NATIVE_WX_PAY_BACK);
                            ycPayEvent.addExtra("payStatus", 1);
                            ycPayEvent.addExtra("payMsg", YCResourcesUtil.getStringFromRes(R.string.pay_success));
                            EventBus.getDefault().post(ycPayEvent);
                        } else {
                            onPrePayOrderFail(getStringFromRes(R.string.pay_fail));
                        }
                    }
                });
    }

    /**
     * 获取原生微信直连预支付订单接口
     *
     * @param context
     */
    private void getNativeWXDirectRepayInfo(Context context) {
        // Uses the same callbacks and the same native WeChat event action as getNativeWXRepayInfo;
        // only the prepay request itself differs.
        YCPayHelper.createWeChatDirectPrePayOrder(context, payParams, businessParams,
                new GetPrePayOrderListener() {
                    @Override
                    public void onPrePayOrderFail(String error) {
                        closeLoading();
                        YCPayUtil.nativeWXPayFail(error);
                    }

                    @Override
                    public void onPrePayOrderSuccess(YCNativePrePayInfo prePayInfo) {
                        closeLoading();
                        wxPrePayOrderInfo = prePayInfo;
                        wxPrePayOrderInfo.setTradeOrderNo(payParams.getTradeOrderNo());
                        //启动微信支付
                        startNativeWXPay(context);
                    }

                    @Override
                    public void onPayNetErrorListener() {
                        //支付失败
                        closeLoading();
                        if (getView() != null) {
                            getView().showNetErrorDialog();
                        }
                    }

                    @Override
                    public void preOrderPayStatus(boolean isPaySuccess) {
                        //训返回了支付状态,且支付状态为成功,直接跳转到到支付完成界面
                        if (isPaySuccess) {
                            closeLoading();
                            YCPayEvent ycPayEvent = new YCPayEvent(YCPayEvent.ACTION_NATIVE_WX_PAY_BACK);
                            ycPayEvent.addExtra("payStatus", 1);
                            ycPayEvent.addExtra("payMsg", YCResourcesUtil.getStringFromRes(R.string.pay_success));
                            EventBus.getDefault().post(ycPayEvent);
                        } else {
                            onPrePayOrderFail(getStringFromRes(R.string.pay_fail));
                        }
                    }
                });
    }

    /**
     * 获取原生支付宝预支付订单接口
     *
     * @param context
     */
    private void getNativeAliPlayPrePayInfo(final Activity context) {
        YCPayHelper.createAliPayPrePayOrder(context, payParams, businessParams,
                new GetPrePayOrderListener() {
                    @Override
                    public void onPrePayOrderFail(String error) {
                        closeLoading();
                        YCPayUtil.nativeAliPayFail(error);
                    }

                    @Override
                    public void onPrePayOrderSuccess(YCNativePrePayInfo prePayInfo) {
                        closeLoading();
                        // Stored and stamped with the trade order number so useNativeAliDirectPay
                        // can reuse it for the same order.
                        aliPrePayOrderInfo = prePayInfo;
                        aliPrePayOrderInfo.setTradeOrderNo(payParams.getTradeOrderNo());
                        //启动支付宝支付
                        startNativeAliPay(context);
                    }

                    @Override
                    public void onPayNetErrorListener() {
                        closeLoading();
                        if (getView() != null) {
                            getView().showNetErrorDialog();
                        }
                    }

                    @Override
                    public void preOrderPayStatus(boolean isPaySuccess) {
                        //训返回了支付状态,且支付状态为成功,直接跳转到到支付完成界面
                        if (isPaySuccess) {
                            closeLoading();
                            YCPayEvent ycPayEvent = new YCPayEvent(YCPayEvent.ACTION_ALI_PAY_BACK);
                            ycPayEvent.addExtra("payStatus", 1);
                            ycPayEvent.addExtra("payMsg", YCResourcesUtil.getStringFromRes(R.string.pay_success));
                            EventBus.getDefault().post(ycPayEvent);
                        } else {
                            onPrePayOrderFail(getStringFromRes(R.string.pay_fail));
                        }
                    }
                });
    }

    /**
     * 启动原生微信支付
     *
     * @param context
     */
    private void startNativeWXPay(Context context) {
        // Missing prepay info, or prepay info without app pay data, is reported as the generic
        // native WeChat failure instead of launching WeChat.
        if (wxPrePayOrderInfo == null) {
            YCPayUtil.nativeWXPayFail(getStringFromRes(R.string.pay_fail));
            return;
        }
        if (wxPrePayOrderInfo.getAppPayInfo() == null) {
            YCPayUtil.nativeWXPayFail(getStringFromRes(R.string.pay_fail));
            return;
        }
        YCPayHelper.nativeWXPay(context, wxPrePayOrderInfo.getAppPayInfo());
    }

    /**
     * 保存支付页数据
     *
     * @param outState
     */
    public void onSaveInstanceState(Bundle outState) {
        // payParams must be set before this runs. Park ids, business params (saved as JSON text)
        // and the WeChat prepay info are written only when they are non-null, and restore reads
        // them back under the same keys.
        outState.putParcelable("KEY_PAY_INFO", payParams);
        //过期时刻(毫秒)
        long expireTime = System.currentTimeMillis() + payParams.getExpireTimeSeconds() * 1000L;
        // The expiry is saved as an absolute wall-clock instant rather than remaining seconds, so
        // that restore can subtract the time spent away. For example, 120 seconds left saved at
        // time T and restored 30 seconds later gives 90.
        outState.putLong("KEY_YC_PAY_EXPIRE_TIME", expireTime);
        if (parkId != null) {
            outState.putString("KEY_YC_PAY_PARK_ID", parkId);
        }
        if (parkCode != null) {
            outState.putString("KEY_YC_PAY_PARK_CODE", parkCode);
        }
        if (businessParams != null) {
            outState.putString("KEY_YC_PAY_SAVE_PARAMS", businessParams.toJSONString());
        }
        //保存微信原生支付信息对象
        if (wxPrePayOrderInfo != null) {
            outState.putParcelable("KEY_WX_PAY_INFO", wxPrePayOrderInfo);
        }
    }

    /**
     * 恢复数据
     *
     * @param savedInstanceState
     * @return
     */
    public boolean restoreSaveInstanceState(@Nullable Bundle savedInstanceState) {
        // A null bundle means a fresh start, so there is nothing to restore.
        if (savedInstanceState == null) {
            return false;
        }
        RequestPayParams requestPayParams = null;
        Parcelable parcelable = savedInstanceState.getParcelable("KEY_PAY_INFO");
        if (parcelable instanceof RequestPayParams) {
            requestPayParams = (RequestPayParams) parcelable;
        }

        String parkId = savedInstanceState.getString("KEY_YC_PAY_PARK_ID");
        String parkCode = savedInstanceState.getString("KEY_YC_PAY_PARK_CODE");
        if (requestPayParams != null) {
            // setPayParams runs the channel and park card requests again and redraws amount and
            // time, using the saved remaining seconds; the time is corrected only further below.
            setPayParams(requestPayParams, savedInstanceState.getString("KEY_YC_PAY_SAVE_PARAMS"), parkId, parkCode);
        }

        // The WeChat prepay info is restored after setPayParams, so a retry for the same trade
        // order reuses it without a new request.
        parcelable = savedInstanceState.getParcelable("KEY_WX_PAY_INFO");
        if (parcelable instanceof YCNativePrePayInfo) {
            wxPrePayOrderInfo = (YCNativePrePayInfo) parcelable;
        }
        //更新过期时间
        long expireTime = savedInstanceState.getLong("KEY_YC_PAY_EXPIRE_TIME");
        if (payParams != null) {
            // Integer division drops the fraction, and an instant already in the past clamps to 0,
            // so orderPayable then returns false. For example, an instant 90.5 seconds ahead gives
            // 90.
            payParams.setExpireTimeSeconds((int) Math.max(0, (expireTime - System.currentTimeMillis()) / 1000));
        }
        // True only when the order parameters were found in the bundle; the other restored values
        // do not affect the result.
        return requestPayParams != null;
    }

    /**
     * 获取支付订单号
     *
     * @return
     */
    public String getPaymentOrderNo() {
        // Only the WeChat prepay info supplies this number; before any WeChat prepay order exists
        // the result is null.
        if (wxPrePayOrderInfo != null) {
            return wxPrePayOrderInfo.getPaymentOrderNo();
        }
        return null;
    }

    /**
     * 获取支付方式
     *
     * @param currentMerchantNo
     * @param parkId
     * @param orderPayAmount
     * @param notSupportHuiYuPay
     */
    private void getPayChannel(Context context, String currentMerchantNo,
                               String parkId, double orderPayAmount, boolean notSupportHuiYuPay) {
        //初始化支付方式集合对象
        if (supportPayChannels == null) {
            supportPayChannels = new ArrayList<>(3);
        } else {
            // Clearing before the request makes pay() reject every index until the server answers,
            // and it means saveChannelDataAndRefresh compares the answer against an empty list.
            supportPayChannels.clear();
        }

        getPayChannelFromServer(context, currentMerchantNo, parkId, orderPayAmount, payParams.getOrderSource(), notSupportHuiYuPay);
    }


    /**
     * 从服务器获取支付方式
     */
    private void getPayChannelFromServer(final Context context, final String currentMerchantNo,
                                         final String parkId, double orderPayAmount, String orderSource,
                                         boolean notSupportHuiYuPay) {

        YCPayHelper.getPayChannelFromServer(context, currentMerchantNo, parkId,
                orderPayAmount, orderSource, notSupportHuiYuPay, new OnRequestPayChannelCallback() {
                    @Override
                    public void onRequestChannelError(Throwable throwable) {
                        // Only unknown-host and timeout errors give feedback, and only when no
                        // channels are loaded yet; every other error leaves the list as it was,
                        // with no message.
                        if (!(throwable instanceof UnknownHostException) &&
                                !(throwable instanceof SocketTimeoutException)) {
                            return;
                        }
                        if (supportPayChannels == null || supportPayChannels.size() == 0) {
                            Toast.makeText(context, R.string.str_networkerror, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onRequestChannelBack(List<ServerSettingPayChannel> serverSettingPayChannels) {
                        // The list is built first, and initHuiyuPay then resets huiYuPayInfo. A
                        // member-pay entry is removed only when member info exists and
                        // isHuiyuPayValid is false; without a HUIYUPAY setting, huiYuPayInfo is
                        // null and the list is left untouched.
                        List<PayChannel> list = YCPayUtil.getPayChannelFromServerSettingPayChannel(currentMerchantNo, parkId, serverSettingPayChannels);
                        //初始化会员支付，过滤支付方式列表
                        initHuiyuPay(serverSettingPayChannels);
                        if (huiYuPayInfo != null && !huiYuPayInfo.isHuiyuPayValid()) {
                            for (int i = 0; i < list.size(); i++) {
                                if (PayConstant.Channel.PAY_VALUE_HUI_YU == list.get(i).getPayType()) {
                                    // The loop stops after one removal, so only the first
                                    // member-pay channel is dropped.
                                    list.remove(i);
                                    break;
                                }
                            }
                        }
                        saveChannelDataAndRefresh(currentMerchantNo, parkId, list);
                    }
                });
    }

    /**
     * 更新支付通道数据并刷新界面
     *
     * @param mechantId
     * @param parkId
     * @param payChannels
     */
    private void saveChannelDataAndRefresh(String mechantId, String parkId, List<PayChannel> payChannels) {
        // Lists are compared by size and then by pay type at each position, so order matters: old
        // [A, B] and new [B, A] count as changed and replace the list.
        int oldSize = supportPayChannels == null ? 0 : supportPayChannels.size();
        int newSize = payChannels == null ? 0 : payChannels.size();

        //判断新旧支付通道信息里的数据是否有发生变化
        boolean isSame = oldSize == newSize;
        if (isSame) {
            //比较前后数据中支付方式key是否一一对应，有一个对应不上则刷新
            for (int index = 0; index < oldSize; index++) {
                if (supportPayChannels.get(index).getPayType() != payChannels.get(index).getPayType()) {
                    isSame = false;
                }
            }
        }

        // The new entries are copied into the existing list instead of replacing the reference, so
        // the list handed out by getSupportPayChannels stays the same object and shows the new
        // contents.
        if (!isSame) {
            //刷新当前执行
            if (supportPayChannels == null) {
                supportPayChannels = new ArrayList<>(3);
            } else {
                supportPayChannels.clear();
            }

            if (payChannels != null) {
                supportPayChannels.addAll(payChannels);
            }

        }

        //强制刷新支付控件
        if ((!isSame || newSize == 0) && getView() != null) {
            getView().updatePayChannel(true);
        }
    }

    /**
     * 查询停车卡信息接口
     */
    @Override
    public void queryParkCardInfo(Context context) {
        // The callback replaces parkCardInfo and asks the view to redraw the card. Until it
        // arrives parkCardInfo is null, so a park card tap takes the open-card route and
        // chargeParkCard opens nothing.
        YCPayHelper.queryParkCardInfo(context, payParams.getMerchantNo(), parkId,
                result -> {
                    parkCardInfo = result;
                    if (getView() != null) {
                        getView().displayParkCard();
                    }
                });
    }

    /**
     * 使用停车卡支付
     *
     * @param activity 上下文对象
     */
    private boolean useParkCard(Activity activity, PayChannel payChannel) {
        //判断用户是否有停车卡
        if (parkCardInfo == null) {
            //显示开通停车卡流程
            return createParkCard(activity);
        } else if (!parkCardInfo.isEnable()) {
            //显示开通停车卡流程，针对已开，停车卡为禁用的情况
            return createParkCard(activity);
        }
        //判断停车卡余额,不够则直接提示充值
        else if (!checkPayable()) {
            // Reached when the card exists and is enabled but checkPayable says the balance is
            // short; the view is asked to offer a recharge instead of a prepay order being
            // requested.
            if (getView() != null) {
                getView().displayChargeParkCard();
            }
            return false;
        }
        //启动支付
        return startParkCardPay(activity, payChannel);
    }

    /**
     * 判断是否可支付
     *
     * @return
     */
    private boolean checkPayable() {
        // Each double goes through String.valueOf into BigDecimal, so the decimal texts are
        // compared and not binary approximations. The order is payable when amount ≤ balance +
        // welfare: 10.0 against balance 7.5 and welfare 2.5 is payable, 10.01 is not. parkCardInfo
        // is non-null here because useParkCard checks it first.
        BigDecimal ticket = new BigDecimal(String.valueOf(payParams.getDoubleAmount()));
        BigDecimal bonus = new BigDecimal(String.valueOf(parkCardInfo.getDoubleWelfare()));
        BigDecimal balance = new BigDecimal(String.valueOf(parkCardInfo.getDoubleBalance()));

        return ticket.compareTo(balance.add(bonus)) <= 0;
    }

    /**
     * 开通停车卡
     */
    private boolean createParkCard(final Activity activity) {
        YCTrackEventHelper.getInstance().event(activity.getApplicationContext(), "ParkCard_Open", "收银台");
        // The open-card lookup is asynchronous. This method shows its own plain loader below and
        // returns false, so pay() adds no "paying" text; each callback hides the loader.
        YCPayHelper.openParkCard(activity, new OnGetOpenParkCardListener() {
            @Override
            public void onGetOpenParkCardSuccess(OpenParkCardModel openParkCardModel) {
                closeLoading();
                // With permission, the registration page opens for a result under request code
                // 4397; without it, the view shows enterprise certification.
                if (openParkCardModel.isHasOpenCardPermission()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_SOURCE_TYPE", 1);
                    bundle.putString("KEY_SOURCE_DATA", openParkCardModel.getRegisterPageUrl());
                    PayH5Activity.startActivityForResult(activity, bundle, 4397);
                } else {
                    if (getView() != null) {
                        getView().displayEnterpriseCertification();
                    }
                }
            }

            @Override
            public void onGetOpenParkCardFailed(String errorMsg) {
                closeLoading();
                // A blank server message falls back to the local text for a failed card opening.
                Toast.makeText(activity, TextUtils.isEmpty(errorMsg) ? getStringFromRes(R.string.pay_open_park_card_fail) : errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPayNetErrorListener() {
                closeLoading();
                if (getView() != null) {
                    getView().showNetErrorDialog();
                }
            }
        });

        if (getView() != null) {
            getView().showLoading();
        }
        return false;
    }

    /**
     * 启动停车卡支付
     *
     * @param activity
     */
    private boolean startParkCardPay(final Activity activity, final PayChannel payChannel) {
        //获取停车卡预支付订单并跳转到H5支付页
        YCPayHelper.createParkCardPrePayOrder(activity, payParams, businessParams, new OnH5RequestCallback() {
            @Override
            public void onH5RequestError(String errorMsg) {
                closeLoading();
                YCPayUtil.parkCardPayFail(errorMsg);
            }

            @Override
            public void onPayNetErrorListener() {
                //支付失败
                closeLoading();
                if (getView() != null) {
                    getView().showNetErrorDialog();
                }
            }

            @Override
            public void onH5RequestBack(PreH5PayResult preH5PayResult) {

                closeLoading();
                // Park card payment reads getPkcardPayInfo rather than getH5PayInfo; a null result
                // or an empty value is the generic park card failure.
                if (preH5PayResult == null) {
                    YCPayUtil.parkCardPayFail(getStringFromRes(R.string.pay_fail));
                    return;
                }

                if (TextUtils.isEmpty(preH5PayResult.getPkcardPayInfo())) {
                    YCPayUtil.parkCardPayFail(getStringFromRes(R.string.pay_fail));
                    return;
                }

                //处理操作
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_SOURCE_TYPE", 1);
                bundle.putString("KEY_SOURCE_DATA", preH5PayResult.getPkcardPayInfo());
                bundle.putParcelable("KEY_PAY_CHANNEL", payChannel);
                // Builds the same bundle as launchH5Activity, but filled with the park card pay
                // info, and sends the pay start event after the launch.
                PayH5Activity.startActivity(activity, bundle);
                YCPayHelper.sendPayStartEvent();
            }

            @Override
            public void preOrderPayStatus(boolean isPaySuccess) {
                //训返回了支付状态,且支付状态为成功,直接跳转到到支付完成界面
                if (isPaySuccess) {
                    closeLoading();
                    YCPayEvent ycPayEvent = new YCPayEvent(YCPayEvent.ACTION_PARK_CARD_PAY_BACK);
                    ycPayEvent.addExtra("payStatus", 1);
                    ycPayEvent.addExtra("payMsg", YCResourcesUtil.getStringFromRes(R.string.pay_success));
                    EventBus.getDefault().post(ycPayEvent);
                } else {
                    onH5RequestError(getStringFromRes(R.string.pay_fail));
                }
            }
        });

        // Returns true before the request finishes so pay() shows the loader, which the callbacks
        // then hide.
        return true;

    }

    /**
     * H5银联支付
     *
     * @param activity
     */
    private void useUnionPay(final Activity activity, final PayChannel payChannel) {
        //H5银联支付
        useH5Pay(activity, "UNIONPAY",
                15, new H5PrePayBackHandler() {
                    @Override
                    public void prePayBackHandler(PreH5PayResult preH5PayResult) {
                        // UnionPay opens the returned H5 pay info directly, like WeChat H5 but
                        // without the confirm dialog.
                        launchUnionPay(activity, preH5PayResult, payChannel);
                    }
                });
    }

    /**
     * H5会员支付
     *
     * @param activity
     */
    private void useHuiyuPay(final Activity activity, final PayChannel payChannel) {
        // Charges the amount from huiYuPayInfo, so initHuiyuPay must already have parsed a
        // HUIYUPAY server setting. As with the park card, the page content comes from
        // getPkcardPayInfo.
        YCPayHelper.createHuiyuPrePayOrder(activity, huiYuPayInfo.getHuiyuPayAmount(), payParams, businessParams,
                new OnH5RequestCallback() {
                    @Override
                    public void onH5RequestError(String errorMsg) {
                        closeLoading();
                        YCPayUtil.huiyuPayFail(errorMsg);
                    }

                    @Override
                    public void onPayNetErrorListener() {
                        closeLoading();
                        if (getView() != null) {
                            getView().showNetErrorDialog();
                        }
                    }

                    @Override
                    public void onH5RequestBack(PreH5PayResult PreH5PayResult) {
                        closeLoading();
                        //预支付接口请求成功
                        if (PreH5PayResult == null) {
                            YCPayUtil.huiyuPayFail(getStringFromRes(R.string.pay_fail));
                            return;
                        }

                        if (TextUtils.isEmpty(PreH5PayResult.getPkcardPayInfo())) {
                            YCPayUtil.huiyuPayFail(getStringFromRes(R.string.pay_fail));
                            return;
                        }

                        //处理操作
                        Bundle bundle = new Bundle();
                        bundle.putInt("KEY_SOURCE_TYPE", 1);
                        bundle.putString("KEY_SOURCE_DATA", PreH5PayResult.getPkcardPayInfo());
                        bundle.putParcelable("KEY_PAY_CHANNEL", payChannel);
                        PayH5Activity.startActivity(activity, bundle);
                        YCPayHelper.sendPayStartEvent();
                    }

                    @Override
                    public void preOrderPayStatus(boolean isPaySuccess) {
                        //训返回了支付状态,且支付状态为成功,直接跳转到到支付完成界面
                        if (isPaySuccess) {
                            closeLoading();
                            // An order reported as paid posts the member pay success event
                            // directly; otherwise the generic member pay failure is reported
                            // through onH5RequestError.
                            YCPayEvent ycPayEvent = new YCPayEvent(YCPayEvent.ACTION_HUIYU_PAY_BACK);
                            ycPayEvent.addExtra("payStatus", 1);
                            ycPayEvent.addExtra("payMsg", YCResourcesUtil.getStringFromRes(R.string.pay_success));
                            EventBus.getDefault().post(ycPayEvent);
                        } else {
                            onH5RequestError(getStringFromRes(R.string.pay_fail));
                        }

                    }
                });
    }

    /**
     * 使用原生支付宝直连支付
     *
     * @param activity
     * @return
     */
    private boolean useNativeAliDirectPay(final Activity activity) {
        // Uses the same reuse rule as useNativeWXPay, but with aliPrePayOrderInfo and without any
        // check that an app is installed.
        boolean inOrderPrePay = true;
        //判断订单是否已经用Native请求过预支付订单接口
        if (aliPrePayOrderInfo != null && aliPrePayOrderInfo.equalsTradeOrder(payParams.getTradeOrderNo())) {
            //当前订单信息已存在,无需再次请求预支付接口
            inOrderPrePay = false;
            startNativeAliPay(activity);
        } else {
            //请求预支付接口
            getNativeAliPlayPrePayInfo(activity);
        }

        return inOrderPrePay;
    }

    /**
     * 跳转微信H5支付
     */
    private void launchWXPay(Activity activity, PreH5PayResult preH5PayResult, PayChannel payChannel) {
        launchH5Activity(activity, preH5PayResult.getH5PayInfo(), payChannel);
    }

    /**
     * 跳转支付宝H5支付
     */
    private void launchAliPay(Activity activity, PreH5PayResult preH5PayResult, PayChannel payChannel) {
        // The Alipay H5 info becomes an HTML page written to a fixed path and loaded by file URL;
        // only a successful write opens the page.
        String html = YCPayHelper.buildingAliPay(preH5PayResult.getH5PayInfo());
        if (YCPayHelper.writeAliPayHtmlFile(html)) {
            String sd_path = "file:///" + YCPayUtil.ALI_PAY_HTML_FILE_COMMON_PATH;
            launchH5Activity(activity, sd_path, payChannel);
        }
    }

    /**
     * 跳转银联支付
     *
     * @param activity
     * @param preH5PayResult
     */
    private void launchUnionPay(Activity activity, PreH5PayResult preH5PayResult, PayChannel payChannel) {
        launchH5Activity(activity, preH5PayResult.getH5PayInfo(), payChannel);
    }

    /**
     * 跳转h5支付
     *
     * @param resource
     */
    private void launchH5Activity(final Activity activity, String resource, PayChannel payChannel) {
        // Shared by the WeChat, Alipay and UnionPay H5 routes. The selected channel travels in the
        // bundle to the H5 page, and the pay start event is sent after the launch.
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_SOURCE_TYPE", 1);
        bundle.putString("KEY_SOURCE_DATA", resource);
        bundle.putParcelable("KEY_PAY_CHANNEL", payChannel);
        PayH5Activity.startActivity(activity, bundle);
        YCPayHelper.sendPayStartEvent();
    }

    /**
     * Used by the payment request callbacks to hide the loader shown by pay() or createParkCard.
     */
    private void closeLoading() {
        if (getView() != null) {
            getView().hideLoading();
        }
    }

    /**
     * 解析会员支付
     *
     * @param payChannels
     */
    private void initHuiyuPay(List<ServerSettingPayChannel> payChannels) {
        // Reset first so that a channel list without HUIYUPAY clears member info left from an
        // earlier load; only the first HUIYUPAY entry's pay detail is parsed.
        huiYuPayInfo = null;

        if (payChannels == null)
            return;

        ServerSettingPayChannel serverSettingPayChannel = null;
        for (ServerSettingPayChannel channel : payChannels) {
            if ("HUIYUPAY".equals(channel.getPayMethod())) {
                serverSettingPayChannel = channel;
                break;
            }
        }

        if (serverSettingPayChannel == null)
            return;

        huiYuPayInfo = new HuiYuPayInfo(serverSettingPayChannel.getPayDetail());
    }

    /**
     * Prefers the live Activity's resources and falls back to YCResourcesUtil once the Activity is
     * gone, so callbacks that arrive late can still build their messages.
     */
    private String getStringFromRes(@StringRes int resId) {
        if ((activityWeakReference != null) && (activityWeakReference.get() != null)) {
            return activityWeakReference.get().getString(resId);
        }

        return YCResourcesUtil.getStringFromRes(resId);
    }

    /**
     * 启动原生支付宝支付
     *
     * @param context
     */
    private void startNativeAliPay(Activity context) {
        if (aliPrePayOrderInfo == null) {
            YCPayUtil.nativeAliPayFail(getStringFromRes(R.string.pay_fail));
            return;
        }
        if (aliPrePayOrderInfo.getAliPayInfo() == null) {
            YCPayUtil.nativeAliPayFail(getStringFromRes(R.string.pay_fail));
            return;
        }
        // The pay start event is sent only when nativeAliPay reports success; missing prepay data
        // is reported above as the generic Alipay failure.
        if (YCPayHelper.nativeAliPay(context, aliPrePayOrderInfo.getAliPayInfo())) {
            YCPayHelper.sendPayStartEvent();
        }
    }
}
