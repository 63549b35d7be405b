/*
 * Downloads a page bundle with a GET on the shared OkHttp client from VKHttp and reports back
 * through the task's listener. Results are always posted to the main thread, so listeners may
 * touch views. A 2xx answer calls onSuccess. Any other status still fills task.response before
 * onError is called. A bad URL, a network failure or an unreadable body calls onError with no
 * response set.
 */
package com.wx.aldemex.core.https;

import android.os.Handler;
import android.os.Looper;

import com.aldemex.http.VKHttp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载 Weex 页面文件
 */
public class WXHttpManager {

    /**
     * Bound to the main looper so that deliver runs listeners on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private WXHttpManager() {
    }

    /**
     * The holder class creates the single instance on the first getInstance call, and class
     * loading makes that thread safe.
     */
    private static class Holder {
        private static final WXHttpManager INSTANCE = new WXHttpManager();
    }

    public static WXHttpManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * GET task.url, 成功(2xx)时 task.response 为返回内容
     */
    public void sendRequest(final WXHttpTask task) {
        Request request;
        try {
            // OkHttp rejects an unparseable address here, which is reported as an error without
            // any network call.
            request = new Request.Builder().url(task.url).get().build();
        } catch (IllegalArgumentException e) {
            deliver(task, false);
            return;
        }
        VKHttp.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(task, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                WXHttpResponse httpResponse = new WXHttpResponse();
                httpResponse.code = response.code();
                // try-with-resources closes the body even when reading it fails.
                try (ResponseBody body = response.body()) {
                    httpResponse.data = body == null ? new byte[0] : body.bytes();
                } catch (IOException e) {
                    deliver(task, false);
                    return;
                }
                task.response = httpResponse;
                deliver(task, response.isSuccessful());
            }
        });
    }

    private void deliver(final WXHttpTask task, final boolean success) {
        // A task without a listener is dropped silently.
        if (task.requestListener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    task.requestListener.onSuccess(task);
                } else {
                    task.requestListener.onError(task);
                }
            }
        });
    }
}
