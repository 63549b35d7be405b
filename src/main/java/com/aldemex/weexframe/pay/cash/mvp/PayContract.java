package com.aldemex.weexframe.pay.cash.mvp;

import android.app.Activity;
import android.content.Context;

import com.bellelia.base.mvp.BasePresenter;
import com.bellelia.base.mvp.BaseView;
import com.bellelia.dialog.YCCustomDialogType;
import com.aldemex.weexframe.pay.PayChannel;
import com.aldemex.weexframe.pay.cash.listener.QueryPayResultListener;
import com.aldemex.weexframe.pay.module.RequestPayParams;

import java.util.List;

/**
 * 收银台相关的接口
 */

public interface PayContract {

    /**
     * Checkout page view, driven by the Presenter below.
     */
    public interface View extends BaseView {

        /**
         * 更新支付商户信息
         * @param enabled          支付商户信息是否有效
         */
        void updatePayChannel(boolean enabled);

        /**
         * 显示停车卡信息
         */
        void displayParkCard();
        /**
         * 显示充值停车卡
         */
        void displayChargeParkCard();

        /**
         * 显示企业认证
         */
        void displayEnterpriseCertification();

        /**
         * 更新支付时间
         * @param leftTime 剩余支付时间
         */
        void updatePayTimeLeft(String leftTime);

        /**
         * 设置支付金额
         * @param payPrice   支付金额
         */
        void showPayAmount(String payPrice);

        /**
         * 显示提示信息对话框
         * @param msg 提示信息
         * @param type 对话框样式
         */
        void showCustomDialog(String msg,YCCustomDialogType type,float ratio);

        /**
         * 显示无网络对话框
         */
        void showNetErrorDialog();

        /**
         * 支付过程出现错误不允许再次进行支付
         */
        void disablePayButton();

        /**
         * 显示加载提示
         */
        void showLoading(String message);

        /**
         * 显示支付确认对话框
         */
        void showCustomPayConfirmDialog();
    }

    /**
     * Checkout presenter. setPayParams supplies the order data that pay, getPayInfo and the
     * countdown methods work from.
     */
    public abstract class Presenter extends BasePresenter {
        /**
         * 设置支付相关的类信息
         * @param requestPayParams      {@link RequestPayParams}
         * @param orderNumber           支付订单id
         * @param orderDesc             订单描述
         * @param amount                支付金额
         */
        public abstract void setPayParams(RequestPayParams requestPayParams, String orderNumber, String orderDesc, String amount);

        /**
         * 获取包含的支付方式
         * @return 当前支付过程中支持的支付方式
         */
        public abstract List<PayChannel> getSupportPayChannels();


        /**
         * @param context             当前页面
         * @param payMode             支付方式
         * @return                    是否开始支付流程
         */
        public abstract boolean pay(Activity context, int payMode);

        /**
         * 生成支付用对象
         * @return  支付使用的参数
         */
        public abstract RequestPayParams getPayInfo();


        /**
         * 恢复支付倒计时
         */
        public abstract void resumePauseCountdown(boolean isHideNetDialog);


        /**
         * Looks up the user's parking card so the card payment option can show its balance or its
         * unavailable state.
         */
        public abstract void queryParkCardInfo(Context context);

        /**   查询支付结果
         * @param listener 查询结果回调
         */
        public abstract void queryPayResult(Activity activity,QueryPayResultListener listener);

        /**
         * 充值车卡
         */
        public abstract void chargeParkCard(Activity context, int payMode);
    }
}
