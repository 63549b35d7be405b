/*
 * Holds request-lifecycle logic shared by callbacks: a disposable used to track or cancel the
 * request, failure handling that forces a login timeout for a band of codes, and helpers that turn
 * a throwable into a user-facing string resource and show it as a toast. Subclasses set disposable
 * (BaseObserver does so in onSubscribe); isFinish treats a missing or disposed subscription as
 * done, and onFinish disposes it. String lookup and toasts go through the application context from
 * KingdeeApp.
 */
package com.dornemex.re.housekeeper.improve.common.retrofit;

import android.net.ParseException;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.utils.LogoutUtils;
import com.dornemex.re.housekeeper.utils.LogUtils;

import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class HttpCallback {
    /**
     * Null until a subclass assigns it; onFinish dereferences it without a null check.
     */
    protected Disposable disposable;

    /**
     * 网络请求错误时的responseCode
     */
    protected final int RESPONSE_CODE_ERROR = -1001;

    /**
     * Starts from the generic network-error text and replaces it by exception type: an HTTP error
     * status, a JSON or parse failure, or a connect, timeout or unknown-host failure; any other
     * throwable keeps the generic text. The raw exception message is only logged, never returned.
     */
    public static String getErrorInfo(Throwable e) {
        String errMsg = getString(R.string.network_error);
        if (e.getMessage() != null) LogUtils.e(e.getMessage());
        if (e instanceof HttpException) {
            errMsg = getString(R.string.network_common_err);
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            errMsg = getString(R.string.network_parse_err);
        } else if (e instanceof SocketTimeoutException || e instanceof ConnectException || e instanceof UnknownHostException) {
            errMsg = getString(R.string.network_connect_err);
        }
        return errMsg;
    }

    /**
     * Static form that also counts a null callback as finished, so callers need no null check of
     * their own.
     */
    public static boolean isFinish(HttpCallback httpCallback) {
        return httpCallback == null || httpCallback.isFinish();
    }

    public boolean isFinish() {
        // A callback that never received a disposable counts as finished, as does one whose
        // subscription has been disposed.
        return disposable == null || disposable.isDisposed();
    }

    /**
     * 请求失败触发
     *
     * @param code error code
     * @param msg  error info
     */
    public void onFailure(int code, String msg) {
        handleSpecialCode(code);
    }

    /**
     * 请求完成触发
     */
    public void onFinish() {
        // Requires disposable to be set beforehand, for example by onSubscribe, or this throws
        // NullPointerException; an already-disposed subscription is left as is.
        if (!disposable.isDisposed()) disposable.dispose();
    }

    /**
     * 处理特殊code
     */
    protected void handleSpecialCode(int code) {
        // Codes 9001 through 9999 inclusive call LogoutUtils.loginTimeOut; 9000 itself, 10000 and
        // -1001 do not.
        if (code > 9000 && code <= 9999) {
            LogoutUtils.loginTimeOut();
        }
    }

    public static String getString(int resId) {
        return KingdeeApp.getContext().getResources().getString(resId);
    }

    protected void showMsg(String msg) {
        // A null or empty message falls back to the generic network-error resource, so a toast
        // appears whenever this is called.
        if (!TextUtils.isEmpty(msg))
            Toast.makeText(KingdeeApp.getContext(), msg, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(KingdeeApp.getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
    }
}
