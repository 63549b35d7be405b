/*
 * Lets a Weex page scan one side of an ID card and receive the recognised data. uploadIdCardInfo
 * stores the page's callback, then checkInitOcrSdk obtains the OCR provider through ARouter and
 * initialises it first if needed. toOcrPage and toOcrCameraActivity then open the provider's page
 * for the requested side with a fixed request code. The result comes back through
 * onActivityResult, which replaces the picture path in a successful result with the file's Base64
 * content before invoking the stored callback; failures use code, data and msg, with -1 for a
 * cancelled scan and 1 otherwise.
 */
package com.aldemex.weexframe.weex.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.utils.FileUtil;
import com.bellelia.utils.YCResourcesUtil;
import com.aldemex.router.service.ocr.IOCRProvider;
import com.aldemex.router.service.ocr.OcrInitializationListener;
import com.aldemex.weexframe.R;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

/**
 * Ocr 扫描识别
 *
 */

public class MCCVKWXOCRModule extends WXModule {
    private final String TAG = MCCVKWXOCRModule.class.getSimpleName();
    /**
     * Passed to openOCRPage and checked in onActivityResult, so only the result of this module's
     * scan is handled.
     */
    private static final int REQUEST_CODE_CAMERA = 16616;
    /**
     * Holds the callback of the most recent uploadIdCardInfo call; every result and error path
     * reports through it.
     */
    private JSCallback ocrJSCallback;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are ignored here.
        if (requestCode != REQUEST_CODE_CAMERA) {
            return;
        }
        // Any result other than RESULT_OK, such as the user leaving the page, is reported as code
        // -1 with the localized cancel text.
        if (resultCode != Activity.RESULT_OK) {
            resultData(-1, "", YCResourcesUtil.getStringFromRes(R.string.cancel));
            return;
        }
        if (data == null) {
            resultData(1, "", "");
            return;
        }


        String contentType = data.getStringExtra("contentType");
        String resultStr = data.getStringExtra("resultData");
        if (TextUtils.isEmpty(resultStr)) {
            resultData(1, "", YCResourcesUtil.getStringFromRes(R.string.ocr_fail));
        } else {
            JSONObject jsonObject = JSONObject.parseObject(resultStr);
            // Only results whose code is 0 get the picture conversion; results with other codes
            // are forwarded exactly as parsed.
            if (null != jsonObject && jsonObject.getInteger("code") == 0) {
                if ("IDCardBack".equals(contentType)) {
                    // For the back side, data.idCardBackPic holds a file path; it is replaced with
                    // the file's Base64 content, and the path is kept under idCardBackPicPath.
                    String filePath = jsonObject.getJSONObject("data").getString("idCardBackPic");
                    String base64 = FileUtil.getFileBase64(filePath);
                    jsonObject.getJSONObject("data").put("idCardBackPic", base64);
                    jsonObject.getJSONObject("data").put("idCardBackPicPath", filePath);

                } else if ("IDCardFront".equals(contentType)) {
                    String filePath = jsonObject.getJSONObject("data").getString("idCardFrontPic");
                    String base64 = FileUtil.getFileBase64(filePath);
                    jsonObject.getJSONObject("data").put("idCardFrontPic", base64);
                    jsonObject.getJSONObject("data").put("idCardFrontPicPath", filePath);
                }
            }
            if (ocrJSCallback != null) {
                ocrJSCallback.invoke(jsonObject);
            }
        }
    }


    /**
     * Builds the {code, data, msg} reply and does nothing when no callback is stored.
     */
    private void resultData(int code, Object o, String msg) {
        JSONObject msgData = new JSONObject();
        msgData.put("code", code);
        msgData.put("data", o);
        msgData.put("msg", msg);
        if (ocrJSCallback != null) {
            ocrJSCallback.invoke(msgData);
        }
    }

    /**
     * Ocr 扫描 JS 调用方法
     *
     * @param data
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void uploadIdCardInfo(String data, JSCallback callback) {
        // The callback is stored before validation, so even an error in this call reaches this
        // call's callback.
        this.ocrJSCallback = callback;
        if (TextUtils.isEmpty(data)) {
            Toast.makeText(mWXSDKInstance.getContext(), R.string.params_is_null, Toast.LENGTH_SHORT).show();
            resultData(1, "", YCResourcesUtil.getStringFromRes(R.string.params_is_null));
            return;
        }
        // An Activity is needed because the OCR page is opened for a result from it; any other
        // context is answered with code 1.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            checkInitOcrSdk(data);
        } else {
            resultData(1, "", "");
        }
    }


    private void toOcrCameraActivity(Context context, String data) {
        try {
            JSONObject json = JSONObject.parseObject(data);
            String cardType = json.getString("cardType");

            if (TextUtils.isEmpty(cardType)) {
                resultData(1, "", context.getString(R.string.params_error));
                Toast.makeText(mWXSDKInstance.getContext(), R.string.params_error, Toast.LENGTH_SHORT).show();
                return;
            }


            // The cardType value picks the side: "front" passes true and "back" passes false, so
            // {"cardType":"back"} opens the page with request code 16616 and false; any other
            // value, or data that fails to parse, is reported as params_error.
            if ("front".equals(cardType) || "back".equals(cardType)) {
                IOCRProvider iocrProvider = ARouter.getInstance().navigation(IOCRProvider.class);
                if (iocrProvider != null)
                    iocrProvider.openOCRPage((Activity) context, REQUEST_CODE_CAMERA, "front".equals(cardType));
            } else {
                resultData(1, "", context.getString(R.string.params_error));
                Toast.makeText(mWXSDKInstance.getContext(), context.getString(R.string.params_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            resultData(1, "", context.getString(R.string.params_error));
            Toast.makeText(mWXSDKInstance.getContext(), context.getString(R.string.params_error), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * 检查初始化 ocr sdk
     *
     * @param data
     */
    private void checkInitOcrSdk(final String data) {
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            resultData(1, "", "");
            return;
        }
        IOCRProvider iocrProvider = ARouter.getInstance().navigation(IOCRProvider.class);

        if (iocrProvider == null) return;
        // An already initialised provider skips initialisation and goes straight to the page.
        if (iocrProvider.hasInit()) {
            toOcrPage(data);
            return;
        }
        // Initialises with the application context; success continues to toOcrPage, and failure
        // reports the error text with code 1.
        iocrProvider.ocrInit(mWXSDKInstance.getContext().getApplicationContext(), "YOUR_OCR_API_KEY",
                "YOUR_OCR_SECRET_KEY", new OcrInitializationListener() {
                    @Override
                    public void initOverSuccess() {
                        toOcrPage(data);
                    }

                    @Override
                    public void initOverFail(String error) {
                        resultData(1, "", error);
                     }
                });

    }

    private void toOcrPage(String data) {
        // The context is checked again here because toOcrPage also runs later, from the
        // initialisation listener.
        if (mWXSDKInstance == null || !(mWXSDKInstance.getContext() instanceof Activity)) {
            resultData(1, "", "");
            return;
        }

        toOcrCameraActivity(mWXSDKInstance.getContext(), data);
    }

}
