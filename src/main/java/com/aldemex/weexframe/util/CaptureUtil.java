/*
 * Takes a screenshot by drawing the activity's decor view into a bitmap, saving it to the gallery
 * path and refreshing the album. It never throws for these cases; it reports the outcome in a
 * fastjson object instead.
 */
package com.aldemex.weexframe.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bellelia.utils.FileUtil;

import java.io.File;

/**
 * 截屏: 把当前页面画成图片保存到相册
 */
public class CaptureUtil {

    /**
     * @param params json, 可带 fileName 指定图片文件名
     * @return res 1 成功(data 为图片路径), 0 失败(errorMessage 为原因)
     */
    public static JSONObject captureToSdCard(Activity activity, String params) {
        JSONObject result = new JSONObject();
        if (activity == null || activity.isFinishing()) {
            result.put("res", 0);
            result.put("errorMessage", "page is not available");
            return result;
        }
        String fileName = null;
        // Malformed JSON is only logged, and the method falls back to a generated name of the form
        // "capture_<millis>.png".
        try {
            if (!TextUtils.isEmpty(params)) {
                fileName = JSONObject.parseObject(params).getString("fileName");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = "capture_" + System.currentTimeMillis() + ".png";
        }
        View decorView = activity.getWindow().getDecorView();
        // A view that has not been laid out yet measures 0, so the capture must run after layout.
        if (decorView.getWidth() <= 0 || decorView.getHeight() <= 0) {
            result.put("res", 0);
            result.put("errorMessage", "page has no size");
            return result;
        }
        // ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 window needs about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));
        String path = FileUtil.getGalleryPath(fileName);
        boolean saved = FileUtil.saveBitmap(bitmap, path);
        // The bitmap is recycled before the result is built, and only path is used afterward.
        bitmap.recycle();
        if (saved) {
            // Only a saved file is added to the album, and data then carries its path.
            FileUtil.refreshAlbum(activity, new File(path), false);
            result.put("res", 1);
            result.put("data", path);
        } else {
            result.put("res", 0);
            result.put("errorMessage", "save capture fail");
        }
        return result;
    }
}
