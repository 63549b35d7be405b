// Stand-in for the unpublished vivo push SDK (com.vivo.push): only the members this app calls.
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.vivo.push.util.VivoPushException;

import java.util.UUID;

/**
 * Plain stand-in for the vivo push client: push is supported on vivo devices only; turning push on
 * after {@link #initialize()} answers state 0 through the listener on the main thread and gives the
 * app a registration id, kept in this stand-in's SharedPreferences so it stays the same.
 */
public class PushClient {
    private static final String PREFERENCES = "vivo_push_client";
    private static final String KEY_REG_ID = "regId";
    private static final int STATE_SUCCESS = 0;
    private static final int STATE_NOT_INITIALIZED = 101;

    private static PushClient instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private boolean pushOn;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Throws when the app's manifest declares no receiver extending
     * {@link OpenClientPushMessageReceiver}.
     */
    public void checkManifest() throws VivoPushException {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            if (packageInfo.receivers != null) {
                for (ActivityInfo receiver : packageInfo.receivers) {
                    try {
                        if (OpenClientPushMessageReceiver.class.isAssignableFrom(Class.forName(receiver.name))) {
                            return;
                        }
                    } catch (ClassNotFoundException ignored) {
                        // a receiver of another library
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new VivoPushException(e.getMessage());
        }
        throw new VivoPushException("no receiver extending OpenClientPushMessageReceiver is declared");
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(final IPushActionListener listener) {
        final int state;
        if (initialized) {
            pushOn = true;
            state = STATE_SUCCESS;
        } else {
            state = STATE_NOT_INITIALIZED;
        }
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStateChanged(state);
                }
            });
        }
    }

    /**
     * The registration id, or null while push is not turned on.
     */
    public String getRegId() {
        if (!pushOn) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String regId = preferences.getString(KEY_REG_ID, null);
        if (regId == null) {
            // The id is made on the device and kept across launches, while the vivo SDK gets it
            // from the push server, so no server knows this id.
            regId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_REG_ID, regId).apply();
        }
        return regId;
    }
}
