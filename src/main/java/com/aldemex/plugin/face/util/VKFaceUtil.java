/*
 * Decodes camera JPEG bytes on a background thread, optionally mirrors and rotates them, then
 * writes the full image and an optional face crop as JPEG files under the app's files directory.
 * saveImage starts the thread. startSaveImage does the work, using createCameraFile to name each
 * file and toByteArray to encode it. Both paths, or the error message, go back through
 * SaveImageCallback on that worker thread.
 */
package com.aldemex.plugin.face.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okio.Okio;

public class VKFaceUtil {
    /**
     * Returns at once; each callback runs on the new thread, not on the caller's.
     */
    public static void saveImage(final Context context, final byte[] data, final boolean isMirror, final boolean isChange, final SaveImageCallback onSuccess, final RectF corpFace) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    startSaveImage(context, data, isMirror, isChange, onSuccess, corpFace);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (onSuccess != null) {
                        onSuccess.onFailed(e.getMessage());
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    if (onSuccess != null) {
                        onSuccess.onFailed(e.getMessage());
                    }
                }
            }
        }).start();

    }

    /**
     * @param context  context
     * @param data     数据
     * @param isMirror 是否镜像翻转
     * @param isChange 是否旋转
     * @throws Exception 文件找不到
     */
    private static void startSaveImage(Context context, byte[] data, boolean isMirror, boolean isChange, SaveImageCallback onSuccess, RectF corpFace) throws Exception {
        File imageFile = createCameraFile(context, false, "camera2");
        // If either is null, nothing is written and no callback fires; an undecodable array makes
        // decodeByteArray return null, and the resulting exception reaches onFailed.
        if (imageFile != null && data != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (isMirror) {
                bitmap = mirror(isChange, bitmap);
            }
            Okio.buffer(Okio.sink(imageFile)).write(toByteArray(bitmap)).close();

            File cropFile = null;
            if (corpFace != null) {
                cropFile = createCameraFile(context, true, "camera2");
                int width = (int) (corpFace.right - corpFace.left);
                int height = (int) (corpFace.bottom - corpFace.top);
                // The crop is cut from the possibly mirrored bitmap, so the rectangle must use its
                // coordinates: left 10, top 20, right 110, bottom 170 gives a 100x150 crop at
                // (10,20). Fractions are truncated, and a rectangle outside the bitmap makes
                // createBitmap throw, ending in onFailed.
                bitmap = Bitmap.createBitmap(bitmap, (int) corpFace.left, (int) corpFace.top, width, height);
                Okio.buffer(Okio.sink(cropFile)).write(toByteArray(bitmap)).close();
            }

            if (onSuccess != null) {
                onSuccess.onSuccess(imageFile.getAbsolutePath(), cropFile != null ? cropFile.getAbsolutePath() : null);
            }
        }
    }

    //对图片进行镜像翻转
    private static Bitmap mirror(boolean isChange, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        //如果需要就旋转bitmap
        if (isChange) {
            // Rotation is set first and the flip is post-concatenated, so pixels are rotated -90
            // degrees and then mirrored horizontally in one filtered pass.
            matrix.setRotate(-90);
        }
        //水平翻转bitmap
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 重置图片分辨率
     *
     * @param bitmap    bitmap
     * @param newWidth  新图片宽
     * @param newHeight 新图片高
     * @return 重置后的图片
     */
    private static Bitmap resizeImage(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        //计算伸缩参数
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * bitmap转byte[]
     *
     * @param bitmap bitmap
     * @return byte[]
     */
    private static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Quality 100 keeps JPEG loss minimal; the whole encoding is held in memory before being
        // written.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        return os.toByteArray();
    }


    public static File createCameraFile(Context context, boolean isCrop, String rootName) {
        File file;
        try {
            // Paths take the form <filesDir>/<rootName>/origin_ or crop_ plus a yyyyMMdd_HHmmss
            // timestamp and .jpg. The File is only a path; the file itself appears when Okio opens
            // a sink on it.
            String path = context.getFilesDir().getAbsolutePath() + File.separator + rootName;
            File dir = new File(path);
            if (!dir.exists()) {//不存在
                dir.mkdirs();
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String date = format.format(new Date());
            String type = isCrop ? "crop_" : "origin_";
            date = type + date + ".jpg";
            file = new File(path + File.separator + date);
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * cropPath is null when no face rectangle was passed; errorMsg comes from getMessage and may
     * be null.
     */
    public interface SaveImageCallback {
        void onSuccess(String filePath, String cropPath);

        void onFailed(String errorMsg);
    }
}
