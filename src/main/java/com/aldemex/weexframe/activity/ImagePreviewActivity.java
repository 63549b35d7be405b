/*
 * Shows a local image named by the "path" extra, scaled to fit the screen and turned upright from
 * its EXIF tag, with a checkbox whose label shows the file size. Tapping the title's more-text
 * action returns the path and the checkbox state as RESULT_OK. showImage(File) reads only the
 * bounds to pick a target size and a power-of-two sample size. showImage with options then
 * decodes, scales and rotates the bitmap. The activity finishes with no result when the path is
 * empty, the file is missing or its bounds cannot be read.
 */
package com.aldemex.weexframe.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.bellelia.base.BaseActivity;
import com.tencent.qcloud.ui.TemplateTitle;
import com.aldemex.weexframe.R;

import java.io.File;
import java.io.IOException;

public class ImagePreviewActivity extends BaseActivity {

    private String path;

    private CheckBox isOri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_preview);

        path = getIntent().getStringExtra("path");
        isOri = findViewById(R.id.isOri);
        TemplateTitle imagePreviewTitle = findViewById(R.id.imagePreviewTitle);
        imagePreviewTitle.setMoreTextAction(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("path", path);
                intent.putExtra("isOri", isOri.isChecked());
                ImagePreviewActivity.this.setResult(Activity.RESULT_OK, intent);
                ImagePreviewActivity.this.finish();
            }
        });

        if (TextUtils.isEmpty(path)) {
            finish();
        } else {
            File f = new File(path);

            if (!f.exists()) {
                finish();
                // Needed because finish() does not end onCreate; without it showImage would still
                // run.
                return;
            }

            showImage(f);
        }

    }

    private void showImage(File f) {
        // 获取Options对象
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only decode: fills outWidth and outHeight without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);

        int h;
        int w;

        // The screen gives up when the bounds could not be decoded.
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            finish();
            return;

        }
        long fileSize = f.length();
        // Fallback example: a 1200x900 image is counted as 360000 bytes, shown as "351K".
        if (fileSize == 0) {
            // 取不到文件大小时按像素数估算
            fileSize = opts.outWidth * opts.outHeight / 3;
        }

        int scale = 1;
        int ori_w = opts.outWidth;
        int ori_h = opts.outHeight;
        //按屏幕大小缩放
        if (ori_w > ori_h) {
            // Landscape: the width fills the display and the height keeps the aspect ratio, e.g.
            // 4000x3000 on a 1080-wide display gives 1080x810; square images take the portrait
            // branch.
            w = getWindowManager().getDefaultDisplay().getWidth();
            h = w * ori_h / ori_w;
        } else {
            //竖图
            h = getWindowManager().getDefaultDisplay().getHeight();
            w = h * ori_w / ori_h;
        }

        if (ori_h > h || ori_w > w) {
            // scale doubles while both half sides divided by it still exceed the target, so each
            // decoded side stays at or above its target: for 4000x3000 against 1080x810, 2000 and
            // 1500 allow scale 2, then 750 < 810 stops.
            int half_h = ori_h / 2;
            int half_w = ori_w / 2;
            // 计算inSampleSize，按2的倍数增大
            while (half_h / scale > h && half_w / scale > w) {
                scale *= 2;
            }
        }


        // Label ends with the formatted size, e.g. "(351K)".
        isOri.setText(getString(R.string.chat_image_preview_ori) + "(" + getFileSize(fileSize) + ")");
        showImage(opts, scale, w, h, ori_w, ori_h);

    }

    private void showImage(BitmapFactory.Options opts, int scale, int w, int h, int ori_w, int ori_h) {
        try {
            ImageView image = findViewById(R.id.image);

            //计算缩放比
            float scX = (float) w / (ori_w / scale);
            // The factors map the sampled bitmap onto the target, e.g. 1080 / (4000 / 2) = 0.54
            // and 810 / (3000 / 2) = 0.54.
            float scY = (float) h / (ori_h / scale);

            Matrix matrix = new Matrix();
            matrix.postScale(scX, scY);

            // The same options object is reused, so the bounds-only flag must be cleared before
            // the real decode.
            opts.inSampleSize = scale;
            opts.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);

            //获取图片旋转角度,倾斜的照片正放
            ExifInterface exifInterface = new ExifInterface(path);
            // Only the 90 and 180 degree tags rotate the image; every other orientation value
            // leaves it as decoded.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                     matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
            }
            // Scaling and rotation are applied in one pass, with filtering on to smooth the scaled
            // pixels.
            Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            image.setImageBitmap(bm);
        } catch (IOException e) {
            // Reached when the EXIF data cannot be read; the image view is then left without the
            // new bitmap.
            Toast.makeText(this, getString(R.string.chat_image_preview_load_err), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Whole units by integer division, e.g. 1023 gives "1023B", 1536 gives "1K" and 5500000 gives
     * "5M".
     */
    private String getFileSize(long fileSize) {
        StringBuilder fileS = new StringBuilder();

        if (fileSize < 1024) {
            fileS.append(fileSize);
            fileS.append("B");
        } else if (fileSize < 1024 * 1024) {
            fileS.append(fileSize / 1024);
            fileS.append("K");
        } else {
            fileS.append(fileSize / 1024 / 1024);
            fileS.append("M");
        }
        return fileS.toString();
    }

}
