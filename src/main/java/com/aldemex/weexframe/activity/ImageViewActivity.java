/*
 * Displays a cached image full screen, found through FileUtil.getCacheFilePath from the "filename"
 * extra, and closes on any tap of the root layout. getImage reads the bounds first, picks a
 * power-of-two sample size against half the display size, then decodes and rotates by the EXIF
 * orientation. A missing or undecodable file gives a toast and null, which leaves the image view
 * empty.
 */
package com.aldemex.weexframe.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellelia.base.BaseActivity;
import com.bellelia.dialog.YCCustomDialogType;
import com.bellelia.dialog.YCCustomDialogUtils;
import com.bellelia.utils.FileUtil;
import com.aldemex.weexframe.R;

import java.io.IOException;

/**
 * 全屏显示缓存图片，点击任意处关闭
 */

public class ImageViewActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_view);
        RelativeLayout root = findViewById(R.id.root);

        root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                ImageViewActivity.this.finish();
            }
        });

        String filename = getIntent().getStringExtra("filename");


        ImageView image = findViewById(R.id.image);

        // getImage shows its own toast before returning null, so a null needs no further handling
        // here.
        Bitmap bitmap = getImage(FileUtil.getCacheFilePath(filename));
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        }
    }

    private Bitmap getImage(String path) {
        // 获取Options对象
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only decode; a missing or unreadable file leaves both sizes at zero or below.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);

        // 文件不存在或无法解析时无法计算尺寸
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            YCCustomDialogUtils.showCustomToast(this, getString(R.string.im_load_img_not_exist),
                    YCCustomDialogType.CUSTOM_DIALOG_TYPE_NORMAL);
            return null;
        }

        int h;
        int w;

        int scale = 1;
        int ori_w = opts.outWidth;
        int ori_h = opts.outHeight;
        // 按屏幕一半大小计算目标尺寸
        if (ori_w > ori_h) {
            // The target is half the display, e.g. 4000x3000 on a 1080-wide display gives 540x405.
            w = getWindowManager().getDefaultDisplay().getWidth() / 2;
            h = w * ori_h / ori_w;
        } else {
            //竖图
            h = getWindowManager().getDefaultDisplay().getHeight() / 2;
            w = h * ori_w / ori_h;
        }

        if (ori_h > h || ori_w > w) {
            // Against the smaller target, 2000x1500 halves double scale to 2, then 1000x750 to 4,
            // and 375 < 405 stops at 4.
            int half_h = opts.outHeight / 2;
            int half_w = opts.outWidth / 2;
            // 计算inSampleSize，按2的倍数增大
            while (half_h / scale > h && half_w / scale > w) {
                scale *= 2;
            }
        }

        try {
            // 设置为缩放
            opts.inSampleSize = scale;

            opts.inJustDecodeBounds = false;
            // No scale is added, so the result keeps its sampled size, e.g. 1000x750 for the
            // example above.
            Matrix matrix = new Matrix();

            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            // Covers files whose bounds decoded but whose pixels did not.
            if (bitmap == null) {
                YCCustomDialogUtils.showCustomToast(this, getString(R.string.im_load_img_not_exist),
                        YCCustomDialogType.CUSTOM_DIALOG_TYPE_NORMAL);
                return null;
            }

            //获取图片旋转角度,倾斜的照片正放
            ExifInterface exifInterface = new ExifInterface(path);
            // Only the 90 and 180 degree tags rotate the image; every other value leaves it
            // unrotated.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
            }
           return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
        } catch (IOException e) {
            // An EXIF read failure returns null without a toast, so the screen stays blank.
            return null;
        }
    }

}
