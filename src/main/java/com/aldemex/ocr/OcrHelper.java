package com.aldemex.ocr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aldemex.router.service.ocr.OcrInitializationListener;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 百度 OCR：用 AK/SK 换取 access_token，再用身份证识别接口识别照片
 */
public class OcrHelper {

    /**
     * OCR 服务地址
     */
    public static String serverUrl = "https://aip.baidubce.com/";

    private static final String TOKEN_PATH = "oauth/2.0/token";
    private static final String ID_CARD_PATH = "rest/2.0/ocr/v1/idcard";

    private static volatile OcrHelper instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile String accessToken;

    private OcrHelper() {
    }

    public static OcrHelper getInstance() {
        if (instance == null) {
            synchronized (OcrHelper.class) {
                if (instance == null) {
                    instance = new OcrHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化，结果在主线程回调
     */
    public void initOcrSdk(Context context, final String ak, final String sk, final OcrInitializationListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    Request request = new Request.Builder()
                            .url(serverUrl + TOKEN_PATH)
                            .post(new FormBody.Builder()
                                    .add("grant_type", "client_credentials")
                                    .add("client_id", ak == null ? "" : ak)
                                    .add("client_secret", sk == null ? "" : sk)
                                    .build())
                            .build();
                    JSONObject json = execute(request);
                    String token = json.getString("access_token");
                    if (token == null || token.isEmpty()) {
                        error = json.getString("error_description") != null ? json.getString("error_description") : json.toJSONString();
                    } else {
                        accessToken = token;
                    }
                } catch (IOException | RuntimeException e) {
                    error = String.valueOf(e.getMessage());
                }
                final String failMessage = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (failMessage == null) {
                            listener.initOverSuccess();
                        } else {
                            listener.initOverFail(failMessage);
                        }
                    }
                });
            }
        }).start();
    }

    public boolean isInitializationSuccess() {
        return accessToken != null;
    }

    /**
     * 身份证照片的保存位置，正反面各一个文件
     *
     * @param side "front" 或 "back"
     */
    public String getSaveImageFile(Context context, String side) {
        File dir = new File(context.getFilesDir(), "ocr");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "id_card_" + side + ".jpg").getAbsolutePath();
    }

    /**
     * 识别身份证，阻塞调用，返回接口的 JSON（含 words_result）
     *
     * @param side "front" 或 "back"
     */
    public JSONObject recognizeIdCard(byte[] image, String side) throws IOException {
        if (accessToken == null) {
            throw new IOException("ocr is not initialized");
        }
        Request request = new Request.Builder()
                .url(serverUrl + ID_CARD_PATH + "?access_token=" + accessToken)
                .post(new FormBody.Builder()
                        .add("id_card_side", side)
                        .add("image", Base64.encodeToString(image, Base64.NO_WRAP))
                        .build())
                .build();
        return execute(request);
    }

    private JSONObject execute(Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            JSONObject json = JSON.parseObject(text);
            if (json == null) {
                throw new IOException(response.code() + "," + response.message());
            }
            return json;
        }
    }
}
