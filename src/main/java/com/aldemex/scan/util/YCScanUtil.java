/*
 * Launches a camera scan screen configured from YCScanAnalyzerOptions, and renders QR codes to
 * bitmaps or PNG files through the HMS ScanUtil. Both start methods check the camera permission
 * first. When it is missing, they ask PermissionManager for it instead of launching, and nothing
 * here retries the launch once it is granted. The scan mode and gallery flag reach the scan
 * activity as intent extras. createQRCodeSaveFile builds on createQRCodeBitmap and recycles the
 * bitmap it gets from it.
 */
package com.aldemex.scan.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.bellelia.utils.FileIOUtils;
import com.bellelia.utils.permission.PermissionManager;
import com.aldemex.scan.R;
import com.aldemex.scan.activity.YCScanActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class YCScanUtil {
    /**
     * 是否开启相册扫码标志
     */
    public static final String USE_GALLERY_SCAN_FLAG = "UseGalleryScan";

    /**
     * 使用华为SDK，跳转扫码界面开始扫码
     *
     * @param activity    the activity
     * @param requestCode 请求码
     * @param options     the options
     */
    public static void startScanForResult(Activity activity, int requestCode, YCScanAnalyzerOptions options) {
        // Uses the library's YCScanActivity as the default scan screen.
        startScanForResult(activity, requestCode, options, YCScanActivity.class);
    }

    /**
     * 使用华为SDK，跳转扫码界面开始扫码
     *
     * @param activity     the activity
     * @param requestCode  请求码
     * @param options      the options
     * @param scanActivity 扫码界面
     */
    public static void startScanForResult(Activity activity, int requestCode, YCScanAnalyzerOptions options, Class<?> scanActivity) {
        // Without camera permission no activity is started, so the caller gets no result for
        // requestCode from this call.
        if (ScanUtil.selfPermissionGranted(activity, Build.VERSION.SDK_INT, "android.permission.CAMERA")) {
            Intent intent = new Intent(activity, scanActivity);
            // Only the mode field of the HMS options is forwarded, under "ScanFormatValue",
            // together with the gallery flag.
            intent.putExtra("ScanFormatValue", options.getHmsScanAnalyzerOptions().mode);
            intent.putExtra(USE_GALLERY_SCAN_FLAG, options.isUseGallery());
            activity.startActivityForResult(intent, requestCode);
        } else {
            Toast.makeText(activity,R.string.open_only_camera_permissions_tip,Toast.LENGTH_SHORT).show();
            // The permission request always uses request code 0, whatever requestCode was passed.
            PermissionManager.getInstance().requestDevicesPermissions(activity,PermissionManager.SINGLE_CAMERA_PERMISSIONS,0);
        }
    }

    /**
     * 使用华为SDK，跳转扫码界面开始扫码
     *
     * @param activity     the activity
     * @param options      the options
     * @param scanActivity 扫码界面
     */
    public static void startScan(Activity activity, YCScanAnalyzerOptions options, Class<?> scanActivity) {
        // Same checks and extras as startScanForResult, but with no result callback and no toast
        // before the permission request.
        if (ScanUtil.selfPermissionGranted(activity, Build.VERSION.SDK_INT, "android.permission.CAMERA")) {
            Intent intent = new Intent(activity, scanActivity);
            intent.putExtra("ScanFormatValue", options.getHmsScanAnalyzerOptions().mode);
            intent.putExtra(USE_GALLERY_SCAN_FLAG, options.isUseGallery());
            activity.startActivity(intent);
        } else {
            PermissionManager.getInstance().requestDevicesPermissions(activity,PermissionManager.SINGLE_CAMERA_PERMISSIONS,0);
        }
    }

    /**
     * 生成二维码并存储到指定的目录下
     *
     * @param content  二维码内容字符串
     * @param dimen    生成的二维码大小（二维数组，{宽，高}）
     * @param fileName 保存二维码的文件名，包含路径
     * @return true: 保存二维码图片至本地成功，false: 保存二维码图片至本地失败
     */
    public static boolean createQRCodeSaveFile(String content, int[] dimen, String fileName) {
        // 创建二维码Bitmap，以便保存，保存成功后需要recycle二维码Bitmap
        Bitmap bitmap = null;
        ByteArrayOutputStream baos = null;
        try {
            // Returns null for empty content or a bad size, which becomes a false result here.
            bitmap = YCScanUtil.createQRCodeBitmap(content, dimen);
            if (bitmap == null) {
                return false;
            }
            baos = new ByteArrayOutputStream();
            // baos为缓存二维码bitmap的数据流，需手动close
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            // The PNG bytes are copied into memory and then streamed to fileName; any exception
            // while writing yields false.
            try (ByteArrayInputStream fis = new ByteArrayInputStream(baos.toByteArray())) {
                FileIOUtils.writeInputStream(fis, fileName);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        } finally {
            // Runs on every return path, including the early null-bitmap return where both
            // resources are still null.
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The bitmap exists only in this method, so recycling it here frees its pixel memory
            // once the file is written or the write fails.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 获取一个QR码格式（String）的Bitmap
     *
     * @param content 二维码内容字符串
     * @param dimen   二维码的大小（二维数组，{宽，高}）
     * @return the bitmap
     */
    public static Bitmap createQRCodeBitmap(String content, int[] dimen) {
        // Rejects null or empty content, a null array, one with fewer than two entries, and any
        // non-positive width or height; for example {300, 0} returns null.
        if (TextUtils.isEmpty(content) || dimen == null || dimen.length < 2 || dimen[0] <= 0 || dimen[1] <= 0) {
            return null;
        }
        Bitmap mBitmap = null;
        try {
            // dimen[0] is the width and dimen[1] the height of the QR code image.
            mBitmap = ScanUtil.buildBitmap(content, HmsScan.QRCODE_SCAN_TYPE,
                    dimen[0], dimen[1], null);
            return mBitmap;
        } catch (Exception e) {
            // A failure is logged and falls through to return mBitmap, which is still null when
            // buildBitmap throws.
            Log.e("CrateQRBitmap", "创建二维码失败：\n" + e.getMessage());
        }
        return mBitmap;
    }
}
