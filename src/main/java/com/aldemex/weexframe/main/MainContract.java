/*
 * Pairs the main screen view with its abstract presenter. The view adds the privacy-agreement
 * callback to BaseView. The presenter declares the startup steps MainActivity calls. attach calls
 * init right after super.attach, so init sees whatever the base attach has already set up.
 */
package com.aldemex.weexframe.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bellelia.base.mvp.BasePresenter;
import com.bellelia.base.mvp.BaseView;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.privacy.PrivacyAgreementModule;

/**
 * 首页(底部 tab 主界面)的 MVP 约定
 */
public interface MainContract {

    interface View extends BaseView<Presenter> {

        /**
         * 显示服务协议与隐私政策, 请用户同意
         */
        void showPrivacyAgreement(PrivacyAgreementModule privacyAgreementModule);
    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * 与界面绑定后初始化
         */
        @Override
        public void attach(View view) {
            super.attach(view);
            // init runs on every attach call, so attaching twice initialises twice.
            init();
        }

        protected abstract void init();

        public abstract void loadPark();

        /**
         * MainActivity treats a null result as no park selected, opening park selection and
         * passing an empty park id to the pages.
         */
        public abstract ParkModule getParkModule();

        /**
         * @return 未登录时打开登录页并返回 true
         */
        public abstract boolean openLoginActivity(Activity activity, int requestCode);

        public abstract void openSelectParkActivity(Activity activity, int requestCode);

        public abstract void openParkDetailActivity(Activity activity);

        public abstract void autoLoginIM(Context context);

        /**
         * 从通知栏进入时打开对应的会话或页面
         */
        public abstract void checkOpenNotification(Activity activity);

        public abstract void openNotifyAuthenticationDialog(Activity activity, Intent intent);

        public abstract boolean openStartActivity(Activity activity, int requestCode, Intent intent);

        /**
         * MainActivity calls this in onDestroy to close the dialog opened by
         * openNotifyAuthenticationDialog.
         */
        public abstract void closeNotifyAuthenticationDialog();

        public abstract void checkWeexFile(Context context);

        public abstract void checkGrayUpdate(Activity activity);

        /**
         * 其他应用分享来的图片、视频转发到聊天
         */
        public abstract void shareFileToIm(Activity activity, int requestCode);
    }
}
