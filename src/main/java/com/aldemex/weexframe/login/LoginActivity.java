/*
 * Hosts the weex login page in its own activity. The static starters build an intent whose data is
 * the default weex login page URI and attach a must-login flag. onBackPressed reads that flag back
 * from the intent to choose between finishing every activity through ActivityUtil and normal back
 * handling.
 */
package com.aldemex.weexframe.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bellelia.utils.ActivityUtil;
import com.aldemex.weexframe.weex.WeexConfig;
import com.aldemex.weexframe.weex.YCWeexJump;
import com.wx.aldemex.core.activity.WXPageActivity;

/**
 * 登录页: 承载 weex 登录页面(views/user/login.js), 打开时关闭任务中的其他页面;
 * 登录成功后由登录页面打开主界面
 */
public class LoginActivity extends WXPageActivity {

    private static final String KEY_MUST_LOGIN = "KEY_MUST_LOGIN";

    public static void startLoginActivity(Context context) {
        startLoginActivity(context, false);
    }

    /**
     * @param mustLogin 必须登录才能使用应用, 此时在登录页返回即退出应用
     */
    public static void startLoginActivity(Context context, boolean mustLogin) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setData(Uri.parse(WeexConfig.getInstance().getDefaultWeexPage(context, YCWeexJump.JUMP_WEEX_LOGIN)));
        intent.putExtra(KEY_MUST_LOGIN, mustLogin);
        // CLEAR_TASK with NEW_TASK leaves login as the only activity in the task, so there is
        // nothing beneath it to go back to. NEW_TASK also lets a non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The flag defaults to false when the extra is absent, as it is after the one-argument
        // starter.
        if (getIntent().getBooleanExtra(KEY_MUST_LOGIN, false)) {
            ActivityUtil.finishAll();
        } else {
            super.onBackPressed();
        }
    }
}
