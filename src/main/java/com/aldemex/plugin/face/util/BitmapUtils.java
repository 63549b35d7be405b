/*
 * Re-encodes an image file as JPEG under a size limit and writes the result into the app's cache.
 */
package com.aldemex.plugin.face.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片压缩
 */
public class BitmapUtils {

    private static final int MIN_QUALITY = 10;
    private static final int QUALITY_STEP = 10;

    /**
     * 把图片压成不超过 maxSizeKB 的 JPEG，写到 cache/face_compress 下并返回新路径；
     * 到最低质量仍超出时保留最低质量的结果，读不出图片或写失败时返回原路径
     */
    public static String compressFile(Context context, String path, int maxSizeKB) {
        if (path == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Lowers quality by 10 from 100 until the size fits or quality reaches 10, so there are at
        // most nine re-encodes. The size is counted in whole KB rounded down: 32.9 KB counts as 32
        // and passes a 32 KB limit.
        while (baos.size() / 1024 > maxSizeKB && quality > MIN_QUALITY) {
            quality -= QUALITY_STEP;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // Recycled once encoding ends; only the bytes held in baos are used afterwards.
        bitmap.recycle();
        File dir = new File(context.getCacheDir(), "face_compress");
        if (!dir.exists() && !dir.mkdirs()) {
            return path;
        }
        // Keeps the source file name, so a later call with a file of the same name overwrites this
        // output.
        File target = new File(dir, new File(path).getName());
        try (OutputStream os = new FileOutputStream(target)) {
            baos.writeTo(os);
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
        return target.getAbsolutePath();
    }
}
