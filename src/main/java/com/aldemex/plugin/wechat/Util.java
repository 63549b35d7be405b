/*
 * Converts a Bitmap into PNG bytes for sharing, and can recycle the bitmap once its bytes are
 * taken.
 */
package com.aldemex.plugin.wechat;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 分享用的工具
 */
public class Util {

    /**
     * Bitmap 转 PNG 字节
     *
     * @param needRecycle 转完后是否回收 bmp
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling happens only after compress has copied the pixels, so the returned bytes
            // stay valid, but the caller must not use bmp afterwards.
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; the catch exists only because close
            // declares IOException.
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
