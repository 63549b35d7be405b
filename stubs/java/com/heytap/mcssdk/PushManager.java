// Stand-in for the unpublished OPPO push SDK (com.heytap.mcssdk): only the members this app calls.
package com.heytap.mcssdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.heytap.mcssdk.callback.PushAdapter;

import java.util.UUID;

/**
 * Plain stand-in for the OPPO push client: push is supported on OPPO devices only; registering
 * answers through the callback on the main thread, with code 0 and a registration id (kept in this
 * stand-in's SharedPreferences so it stays the same), or an error code when the app key or secret
 * is empty.
 */
public class PushManager {
    private static final String PREFERENCES = "heytap_push_manager";
    private static final String KEY_REGISTER_ID = "registerId";
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_INVALID_APP_KEY = -2;

    private static final PushManager INSTANCE = new PushManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void register(Context context, String appKey, String appSecret, final PushAdapter callback) {
        final int code;
        final String registerId;
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            code = CODE_INVALID_APP_KEY;
            registerId = null;
        } else {
            code = CODE_SUCCESS;
            registerId = getOrCreateRegisterId(context);
        }
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRegister(code, registerId);
                }
            });
        }
    }

    private static String getOrCreateRegisterId(Context context) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String registerId = preferences.getString(KEY_REGISTER_ID, null);
        if (registerId == null) {
            registerId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_REGISTER_ID, registerId).apply();
        }
        return registerId;
    }
}
