/*
 * Runs the safety center. It shows the stored phone number, the cache size and the app version,
 * and routes to phone change, password reset, gesture setup or removal, work-order sound settings
 * and clearing local check tables. Gesture state lives in the stored gesture password, where an
 * empty string means off; the checkbox is cleared on each tap and set again from onActivityResult.
 * Cache clearing runs as an RxJava chain that spins an icon, delays its result by 600 ms and then
 * reloads the size. The version check calls NetController on a worker thread and hands the result
 * to a main-thread Handler, which updates a badge and, when asked, shows a popup or a toast.
 */
package com.dornemex.re.housekeeper.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.improve.login.view.FindPswActivity;
import com.dornemex.re.housekeeper.improve.utils.DataCleanManager;
import com.dornemex.re.housekeeper.model.AppVersionEntity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.utils.VersionUtil;
import com.dornemex.re.housekeeper.widget.AppVersionPopupView;
import com.dornemex.re.housekeeper.widget.ClearTablePopupView;
import com.dornemex.re.housekeeper.widget.dialog.LoadingDialog;
import com.dornemex.re.housekeeper.widget.gesture.GestureEditActivity;
import com.dornemex.re.housekeeper.widget.gesture.GestureVerifyActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * 安全中心
 *
 */

public class UserSafeCenterActivity extends Activity {
    /**
     * Shows the cache size; it is assigned in initWindow, so initCacheSize only works after that
     * has run.
     */
    private TextView mTvCacheSize;
    /**
     * Spinning icon that is visible only while clearCache runs.
     */
    private ImageView mIvClearCache;
    private View mUploadLogView;
    private View mWorkOrderSoundView;
    private View mShutdownTask;
    /**
     * Created lazily on the first clear and reused for later clears.
     */
    private RotateAnimation rotateAnimation;
    private LoadingDialog mLoadingDialog;
    private AlertDialog mUploadLogDialog;

    /**
     * Starts the screen without a request code, so a caller opened this way does not receive the
     * RESULT_OK set after a phone change.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, UserSafeCenterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_safe_center);
        mUploadLogView = findViewById(R.id.lyt_user_safe_center_upload_log);
        mWorkOrderSoundView = findViewById(R.id.lyt_user_safe_center_work_order_sound);
        // Opens the work-order sound screen through its static show helper.
        mWorkOrderSoundView.setOnClickListener(v -> {
            WorkOrderSoundActivity.show(this);
        });
        mLoadingDialog = new LoadingDialog(this);
        initTitleButtonBar();
        // initWindow must run before initCacheSize because it assigns mTvCacheSize; in the other
        // order the NullPointerException would be caught and the size left blank.
        initWindow();
        initCacheSize();
    }

    /**
     * 初始化缓存
     */
    private void initCacheSize() {
        String cacheSize;
        try {
            // Any exception while measuring or setting the size is only printed, which leaves the
            // previous text in place.
            cacheSize = DataCleanManager.getTotalDataSize(getApplicationContext());
            mTvCacheSize.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标题
     */
    private void initTitleButtonBar() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.user_safe_center);
        final View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSafeCenterActivity.this.finish();
            }
        });
    }

    private void initWindow() {
        //关闭所有运行中的任务
        mShutdownTask = findViewById(R.id.shutdown_task);

        TextView tvPhoneModify = (TextView) findViewById(R.id.tv_modify_phone);
        tvPhoneModify.setText(LoginStoreUtil.getPhone(this));

        View modifyPhone = findViewById(R.id.lyt_user_safe_center_modify_phone);
        modifyPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserSafeCenterActivity.this, ModifyPhoneTipsActivity.class);
                // A RESULT_OK from the phone change makes this screen return RESULT_OK and close;
                // when it was opened from the user center with request code 34, that screen closes
                // as well.
                UserSafeCenterActivity.this.startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_MODIFY_PHONE_ACTIVITY);
            }
        });
        View modifyPsw = findViewById(R.id.lyt_user_safe_center_modify);
        modifyPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserSafeCenterActivity.this, FindPswActivity.class);
                intent.putExtra("from", 1);//从个人中心修改密码进入找回密码页面的标志
                intent.putExtra("bFromUserSafeCenterActivity", true);
                UserSafeCenterActivity.this.startActivity(intent);
            }
        });
        final CheckBox touchCb = (CheckBox) findViewById(R.id.cb_touch);
        final CheckBox gestureCb = (CheckBox) findViewById(R.id.cb_gesture);
        touchCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        gestureCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects the new state. A tap that checks the box starts
                // gesture setup, and a tap that unchecks it starts verification before removal.
                if (gestureCb.isChecked()) {
                    Intent intent = new Intent();
                    intent.setClass(UserSafeCenterActivity.this, GestureEditActivity.class);
                    UserSafeCenterActivity.this.startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_GESTURE_EDIT_ACTIVITY);
                } else if (!gestureCb.isChecked()) {
                    Intent intent = new Intent();
                    intent.setClass(UserSafeCenterActivity.this, GestureVerifyActivity.class);
                    UserSafeCenterActivity.this.startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_GESTURE_VERIFY_ACTIVITY);
                }
                // The box is cleared right away and only set from onActivityResult. A saved
                // gesture checks it, a confirmed removal leaves it off, and a cancelled
                // verification checks it again.
                gestureCb.setChecked(false);
            }
        });
        String gp = LoginStoreUtil.getGesturePassword(this);
        // An empty stored gesture password means gestures are off; any other value means on.
        if (gp.equals("")) {
            gestureCb.setChecked(false);
        } else {
            gestureCb.setChecked(true);
        }

        findViewById(R.id.lyt_user_safe_center_clear_check_room_table).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the check-room tables goes through ClearTablePopupView, shown centred
                // over the root layout.
                ClearTablePopupView popupView = new ClearTablePopupView(UserSafeCenterActivity.this, false);
                popupView.showAtLocation((View) findViewById(R.id.lyt_parent), Gravity.CENTER, 0, 0);
            }
        });
        // 清理缓存
        mIvClearCache = findViewById(R.id.iv_clear_cache);
        mTvCacheSize = findViewById(R.id.tv_cache_size);
        View clearCache = findViewById(R.id.clear_cache);
        clearCache.setOnClickListener(v -> {
            // When uncommitted task data exists, the user must confirm first because clearing
            // would remove those tasks too; otherwise the clear starts at once.
            if (DataCleanManager.isUncommittedDbExists()){
                new AlertDialog.Builder(UserSafeCenterActivity.this)
                        .setTitle("注意").setMessage("清除缓存会清空未提交任务,是否继续?")
                        .setPositiveButton("确定", (dialog, which) -> {
                            clearCache();
                        })
                        .setNegativeButton("取消", (dialog, which) -> {
                            dialog.dismiss();
                        }).show();
            }else {
                clearCache();
            }

        });
        // 关闭所有运行中的任务
        mShutdownTask.setOnClickListener(v -> {
            // Any receiver registered for this action is told to stop its tasks; the toast is
            // shown at once without waiting for them.
            sendBroadcast(new Intent("action_shutdown_task_all"));
            LogUtils.d("发送停止所有任务广播");
            Toast.makeText(this, "任务停止成功,可以重新上传任务!", Toast.LENGTH_SHORT).show();
        });

        /*app版本*/
        TextView tvAppVersion = findViewById(R.id.tv_app_version);
        // The installed version name is shown with a "V" prefix.
        tvAppVersion.setText("V" + VersionUtil.getAppVersionName(UserSafeCenterActivity.this));
        findViewById(R.id.lyt_user_safe_center_app_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAppVersion(true);
            }
        });
        // The silent check at start only sets the tv_level badge; a tap runs it again and then
        // shows the popup or the up-to-date toast.
        getAppVersion(false);
    }

    @SuppressLint("CheckResult")
    private void clearCache() {
        // clearAllData runs when the chain is subscribed; because of subscribeOn(mainThread) that
        // happens on the main thread, after doOnSubscribe has started the spinner.
        Observable.create(e -> {
            DataCleanManager.clearAllData(this);
            e.onNext("");
            e.onComplete();
        }).doOnSubscribe((disposable) -> {
            mIvClearCache.setVisibility(View.VISIBLE);
            if (rotateAnimation == null) {
                // One full turn about the icon's centre every 380 ms, restarted without end until
                // it is cancelled in doFinally.
                rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                LinearInterpolator lir = new LinearInterpolator();
                rotateAnimation.setInterpolator(lir);
                rotateAnimation.setDuration(380);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setRepeatMode(Animation.RESTART);
            }
            mIvClearCache.startAnimation(rotateAnimation);
        }).subscribeOn(AndroidSchedulers.mainThread()).delay(600, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> {
            // doFinally runs after completion or error, so the spinner stops either way.
            mIvClearCache.setVisibility(View.GONE);
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
            }
            Toast.makeText(this, R.string.user_safe_center_clear_cache_suc_hint, Toast.LENGTH_SHORT).show();
        }).subscribe(t -> initCacheSize());

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every non-OK result returns early. Only a cancelled gesture verification needs undoing:
        // it restores the check that the click handler removed, because the gesture password is
        // still set.
        if (resultCode != RESULT_OK) {
            if (requestCode == ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_GESTURE_VERIFY_ACTIVITY) {
                ((CheckBox) findViewById(R.id.cb_gesture)).setChecked(true);
            }
            return;
        }
        final CheckBox gestureCb = (CheckBox) findViewById(R.id.cb_gesture);
        switch (requestCode) {
            // 手势密码
            case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_GESTURE_EDIT_ACTIVITY:
                // The new gesture comes back in the GESTURE_PASSWORD extra and becomes the stored
                // password.
                LoginStoreUtil.saveGesturePassword(this, data.getStringExtra("GESTURE_PASSWORD"));
                gestureCb.setChecked(true);
                break;
            // 取消手势
            case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_GESTURE_VERIFY_ACTIVITY:
                // Verification passed, so the stored password is emptied, which the startup check
                // reads as off.
                LoginStoreUtil.saveGesturePassword(this, "");
                gestureCb.setChecked(false);
                break;
            case ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_MODIFY_PHONE_ACTIVITY:
                // Passes the phone change's OK up to the caller and closes.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * 获取app版本
     */
    private void getAppVersion(boolean bShowPopup) {
        final TextView newTv = (TextView) findViewById(R.id.tv_level);
        // Created on the calling thread, which is the main thread for both callers, so its
        // callbacks may update newTv and show popups.
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                NetResult netResult = new NetResult();
                switch (msg.what) {
                    case 0:
                        Toast.makeText(UserSafeCenterActivity.this, UserSafeCenterActivity.this.getString(R.string.net_error_hint),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        // The success message carries the NetResult, whose data is read as an
                        // AppVersionEntity.
                        netResult = (NetResult) msg.obj;
                        AppVersionEntity entity = (AppVersionEntity) netResult.data;
                        // A result whose success flag is not the string "true" counts as nothing
                        // to update: the badge is hidden, and a manual check gets the up-to-date
                        // toast.
                        if (!entity.resultEntity.success.equals("true")) {
                            newTv.setVisibility(View.GONE);
                            if (bShowPopup) {
                                Toast.makeText(UserSafeCenterActivity.this, UserSafeCenterActivity.this.getString(R.string.app_version_is_new), Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                        // A newer version counts only with a non-empty version string and either a
                        // recommended or an enforced update per VersionUtil. In that case the
                        // badge shows, and the popup appears only on a manual tap.
                        if (!TextUtil.isNull(entity.version)
                                && (VersionUtil.hasRecommendVersion(UserSafeCenterActivity.this, entity) || VersionUtil.hasEnforceVersion(UserSafeCenterActivity.this, entity))) {
                            newTv.setVisibility(View.VISIBLE);
                            if (bShowPopup) {
                                showAppVersionPopup(entity);
                            }
                        }else {
                            newTv.setVisibility(View.GONE);
                            if (bShowPopup) {
                                Toast.makeText(UserSafeCenterActivity.this, UserSafeCenterActivity.this.getString(R.string.app_version_is_new), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
            }
            /**
             * 测试用的
             */
            private void TEST(){
                AppVersionEntity entity = new AppVersionEntity();
                entity.version = "5.60";
                entity.minVersion = "5.02";
                entity.description = "entity.version = "+ entity.version + "\n" + "entity.minVersion= "+entity.minVersion;
                entity.downloadUrl = "http://www.baidu.com";
                if (VersionUtil.getPassVersionName(UserSafeCenterActivity.this).equals(entity.version)) {
                    return;
                }
                if (VersionUtil.hasRecommendVersion(UserSafeCenterActivity.this, entity) || VersionUtil.hasEnforceVersion(UserSafeCenterActivity.this, entity)) {
                    showAppVersionPopup(entity);
                }

            }
            /**
             * 显示app弹窗
             * @param entity
             */

            private void showAppVersionPopup(AppVersionEntity entity){
                // The reply can arrive after the screen has started closing, and the popup is then
                // skipped.
                if (UserSafeCenterActivity.this.isFinishing()) {
                    return;
                }
                AppVersionPopupView popupView = new AppVersionPopupView(UserSafeCenterActivity.this, false, entity);
                popupView.showAtLocation((View) findViewById(R.id.lyt_parent), Gravity.CENTER, 0, 0);
            }

        };
        new Thread() {
            public void run() {
                // Message.what defaults to 0, so an exception below leaves it at 0 and the handler
                // shows the network error toast.
                Message msg = new Message();
                try {
                    NetController netCtr = new NetController(UserSafeCenterActivity.this);
                    NetResult netResult = netCtr.getAppVersion();
                    // A non-success status is also mapped to 0, while a success passes its status
                    // as the code with the NetResult attached.
                    if (netResult.status == ConstantUtil.STATUS_SUCCESS) {
                        msg.what = netResult.status;
                        msg.obj = netResult;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message is sent in every case, including after an exception.
                handler.sendMessage(msg);
            }
        }.start();
    }

}
