/*
 * Callback reporting OCR initialization success, or failure with an error code.
 */
package com.aldemex.router.service.ocr;

public interface OcrInitializationListener {
    void initOverSuccess();

    void initOverFail(String errCode);
}
