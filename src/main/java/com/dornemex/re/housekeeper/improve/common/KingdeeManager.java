package com.dornemex.re.housekeeper.improve.common;

import android.content.Context;
import android.content.Intent;

import com.dornemex.lib.utils.AntiShakeUtils;
import com.dornemex.re.housekeeper.improve.common.listener.InvalidateListener;
import com.dornemex.re.housekeeper.improve.common.manager.UserManager;
import com.dornemex.re.housekeeper.improve.todo.common.TodoManager;
import com.dornemex.re.housekeeper.improve.web.TargetDetailActivityV10;
import com.dornemex.re.housekeeper.model.LoginUserEntity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

public class KingdeeManager {


    /**
     * Base key for AntiShakeUtils, which enterByActionType also offsets by the action's ordinal.
     */
    private static final int TYPE_MAIN = 897;

    /**
     * Holds one listener at a time, so a later setOnInvalidateListener replaces the earlier one.
     */
    private static InvalidateListener sInvalidateListener;


    public static void enterMainPage(Context context, String env, String token) {
        // When AntiShakeUtils.check reports true for this key, the call returns before any state
        // is stored.
        if (AntiShakeUtils.check(TYPE_MAIN)) return;
        // The environment and token are stored before getUserInfo is called, and navigation
        // happens only inside its callback.
        LoginStoreUtil.savePackageEnv(env);
        ConstantUtil.setCurrentNetType(env);
        LoginStoreUtil.saveAccessToken(context, token);
        UserManager.getUserInfo(new UserManager.UserInfoCallback() {
            @Override
            public void fetched(LoginUserEntity user) {
                GlobalManager.enterMain(context);
            }
        });

    }


    public static void enterByActionType(Context context, String env, String token, TodoManager.ActionType actionType) {
        // Each action type gets its own key, for example ordinal 2 gives 897 + 2 = 899. Ordinal 0
        // gives 897, the same key enterMainPage uses.
        if (AntiShakeUtils.check(TYPE_MAIN + actionType.ordinal())) return;
        LoginStoreUtil.savePackageEnv(env);
        ConstantUtil.setCurrentNetType(env);
        LoginStoreUtil.saveAccessToken(context, token);
        UserManager.getUserInfo(user -> {
            TodoManager.invoke(context, actionType);
        });
    }

    public static void enterBrowser(Context context, String url) {
        Intent intent = new Intent(context, TargetDetailActivityV10.class);
        // The URL goes to TargetDetailActivityV10 under the extra key "ycdata".
        intent.putExtra("ycdata", url);
        context.startActivity(intent);
    }

    @Deprecated
    public static void enterByAciontType(Context context, String env, String token, TodoManager.ActionType actionType) {
        enterByActionType(context, env, token, actionType);
    }

    public static void setOnInvalidateListener(InvalidateListener listener) {
        sInvalidateListener = listener;
    }

    public static InvalidateListener getInvalidateListener() {
        return sInvalidateListener;
    }

}
