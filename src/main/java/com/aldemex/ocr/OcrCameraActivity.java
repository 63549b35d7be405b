package com.aldemex.ocr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.bellelia.language.MultiLanguageBaseAppCompatActivity;
import com.szihl.yyptapp.R;
import com.aldemex.plugin.camera.util.CameraUtil;
import com.aldemex.router.service.ocr.IOCRProvider;

import java.io.File;
import java.io.IOException;

import okio.Okio;

/**
 * 身份证拍照识别：用系统相机拍到 outputFilePath，再识别，
 * 以 contentType 和 resultData({"code":0,"msg":"","data":{...,"idCardFrontPic|idCardBackPic":照片路径}}) 返回
 */
public class OcrCameraActivity extends MultiLanguageBaseAppCompatActivity implements View.OnClickListener {

    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";

    private static final int REQUEST_TAKE_PICTURE = 0x501;

    private String outputFilePath;
    private String contentType;
    private View progressView;
    private TextView tipView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugins_activity_ocr_camera);
        outputFilePath = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        contentType = getIntent().getStringExtra(IOCRProvider.KEY_CONTENT_TYPE);
        progressView = findViewById(R.id.plugins_ocr_progress);
        tipView = findViewById(R.id.plugins_ocr_tip);
        tipView.setText(IOCRProvider.CONTENT_TYPE_ID_CARD_BACK.equals(contentType) ? "请拍摄身份证国徽面" : "请拍摄身份证人像面");
        findViewById(R.id.plugins_ocr_take_picture).setOnClickListener(this);
        findViewById(R.id.plugins_ocr_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.plugins_ocr_take_picture) {
            CameraUtil.useSystemCameraTakePicture(this, outputFilePath, REQUEST_TAKE_PICTURE);
        } else if (v.getId() == R.id.plugins_ocr_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE_PICTURE || resultCode != RESULT_OK) {
            return;
        }
        final File picture = new File(outputFilePath);
        if (!picture.exists() || picture.length() <= 0) {
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        final boolean back = IOCRProvider.CONTENT_TYPE_ID_CARD_BACK.equals(contentType);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject result = new JSONObject();
                try {
                    JSONObject response = OcrHelper.getInstance().recognizeIdCard(Okio.buffer(Okio.source(picture)).readByteArray(),
                            back ? "back" : "front");
                    JSONObject words = response.getJSONObject("words_result");
                    if (words == null) {
                        result.put("code", 1);
                        result.put("msg", response.getString("error_msg"));
                    } else {
                        JSONObject resultData = new JSONObject();
                        resultData.put("wordsResult", words);
                        resultData.put(back ? "idCardBackPic" : "idCardFrontPic", outputFilePath);
                        result.put("code", 0);
                        result.put("msg", "");
                        result.put("data", resultData);
                    }
                } catch (IOException | RuntimeException e) {
                    result.put("code", 1);
                    result.put("msg", String.valueOf(e.getMessage()));
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra(IOCRProvider.KEY_CONTENT_TYPE, contentType);
                        intent.putExtra(IOCRProvider.KEY_RESULT_DATA, result.toJSONString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }).start();
    }
}
