package com.aldemex.router.service.ocr;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Extra keys and content type values shared between the OCR page and the caller reading its
 * result.
 */
public interface IOCRProvider extends IProvider {

    String KEY_CONTENT_TYPE = "contentType";
    String KEY_RESULT_DATA = "resultData";
    String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
    String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";

    /**
     * 初始化
     *
     * @param act      act
     * @param ak       ak
     * @param sk       sk
     * @param listener 初始化成功回调监听
     */
    void ocrInit(Context act, String ak, String sk, OcrInitializationListener listener);

    /**
     * 打开ocr界面
     *
     * @param act                    act
     * @param requestCode            requestCode
     * @param isOnlyScanningFrontImg 是否只扫描身份证正面
     */
    void openOCRPage(Activity act, int requestCode, boolean isOnlyScanningFrontImg);

    /**
     * 是否已调用ocr初始化
     *
     * @return boolean
     */
    boolean hasInit();
}
