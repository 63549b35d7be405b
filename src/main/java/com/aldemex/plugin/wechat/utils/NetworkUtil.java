/*
 * Runs a GET against a given URL on a new background thread and delivers the response body to a
 * Handler. The whole body is read into memory as UTF-8 text and sent as one Message whose what is
 * msgTag and whose Bundle key "result" holds the text. A non-200 status, an exception or a null
 * handler sends no message, so the caller only hears about success.
 */
package com.aldemex.plugin.wechat.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 请求微信接口，结果以 what=msgTag、data["result"]=响应体 发给 handler
 */
public class NetworkUtil {

    private static final String TAG = "NetworkUtil";

    public static void sendWxAPI(final Handler handler, final String url, final int msgTag) {
        // Each call starts its own unpooled thread, so concurrent calls run in parallel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("GET");
                    // 5-second limits apply separately to connecting and to each read wait, not to
                    // the whole request.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    // Any status other than 200, including other 2xx codes, is logged and then
                    // dropped without telling the handler.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        Logger.t(TAG).e("sendWxAPI code " + connection.getResponseCode());
                        return;
                    }
                    InputStream inputStream = connection.getInputStream();
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    // The body is copied in 1 KB chunks until read returns -1 at end of stream.
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                    inputStream.close();
                    // The request still runs with a null handler; the downloaded text is then
                    // simply discarded.
                    if (handler == null) {
                        return;
                    }
                    // obtain sets both the target handler and what, so sendMessage delivers it on
                    // the handler's own thread.
                    Message message = Message.obtain(handler, msgTag);
                    Bundle data = new Bundle();
                    data.putString("result", outputStream.toString("UTF-8"));
                    message.setData(data);
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // Failures, including bad URLs and I/O errors, are only logged; no message
                    // reaches the handler.
                    Logger.t(TAG).e("sendWxAPI " + e.getMessage());
                } finally {
                    if (connection != null) {
                        // Runs on every path, including the early returns, so the connection is
                        // always released.
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
