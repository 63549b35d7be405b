/*
 * Connects a routed OCR service to the shared OcrHelper singleton: ocrInit hands it the AK and SK
 * values and the listener, hasInit reports its initialization flag, and openOCRPage starts
 * OcrCameraActivity for one side of an ID card.
 */
package com.aldemex.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellelia.utils.FileIOUtils;
import com.aldemex.ocr.OcrCameraActivity;
import com.aldemex.ocr.OcrHelper;
import com.aldemex.router.service.ocr.IOCRProvider;
import com.aldemex.router.service.ocr.OcrInitializationListener;

@Route(path = "/ocr/baiduOcr")
public class BaiduOCRProviderImpl implements IOCRProvider {

    /**
     * Does nothing; SDK setup happens only through ocrInit.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void ocrInit(Context context, String AK, String SK, OcrInitializationListener listener) {
        OcrHelper.getInstance().initOcrSdk(context, AK, SK, listener);
    }

    @Override
    public boolean hasInit() {
        return OcrHelper.getInstance().isInitializationSuccess();
    }

    @Override
    public void openOCRPage(Activity context, int requestCode, boolean isFront) {
        Intent intent = new Intent(context, OcrCameraActivity.class);
        String contentType;
        String side;
        // isFront picks both the contentType extra and the side passed to getSaveImageFile: true
        // gives IDCardFront and front, false gives IDCardBack and back.
        if (isFront) {
            contentType = "IDCardFront";
            side = "front";
        } else {
            contentType = "IDCardBack";
            side = "back";
        }
        String filePath = OcrHelper.getInstance().getSaveImageFile(context, side);
        // 拍照前删除旧的图片文件
        FileIOUtils.deleteFileSafely(filePath);
        intent.putExtra("outputFilePath", filePath);
        intent.putExtra("contentType", contentType);
        // The outcome comes back to the calling activity's onActivityResult under requestCode.
        context.startActivityForResult(intent, requestCode);
    }
}
