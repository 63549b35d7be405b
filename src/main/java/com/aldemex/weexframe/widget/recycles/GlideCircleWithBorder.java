/*
 * Glide transformation that circle-crops the bitmap and strokes a ring in the given colour and
 * width over its edge. equals, hashCode and updateDiskCacheKey all depend on the border width in
 * pixels and on the colour, so Glide keeps separate cached results for each combination.
 */
package com.aldemex.weexframe.widget.recycles;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * glide 圆形图片加圆形边框, 边框宽度单位为 dp
 */
public class GlideCircleWithBorder extends BitmapTransformation {

    private static final String ID = "com.aldemex.weexframe.widget.recycles.GlideCircleWithBorder";

    private final float borderWidth;
    private final int borderColor;
    private final Paint borderPaint;

    public GlideCircleWithBorder(int borderWidthDp, @ColorInt int borderColor) {
        // Converted to px with the system display density, e.g. 2 dp at density 3.0 becomes 6 px.
        this.borderWidth = Resources.getSystem().getDisplayMetrics().density * borderWidthDp;
        this.borderColor = borderColor;
        // The paint is built once and reused for every transform.
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        Canvas canvas = new Canvas(circle);
        // Half the shorter side, so the ring matches the cropped circle.
        float radius = Math.min(circle.getWidth(), circle.getHeight()) / 2f;
        // A stroke is centred on its path, so pulling the radius in by half the width keeps the
        // whole ring inside the bitmap; e.g. radius 50 and width 6 draw at 47, covering 44 to 50.
        canvas.drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, radius - borderWidth / 2, borderPaint);
        // Detaches the bitmap from the canvas before it is returned.
        canvas.setBitmap(null);
        return circle;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideCircleWithBorder)) {
            return false;
        }
        GlideCircleWithBorder other = (GlideCircleWithBorder) o;
        // Two instances count as the same transformation when both the pixel width and the colour
        // match.
        return other.borderWidth == borderWidth && other.borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        // The width is truncated to int here; equal objects still get equal hashes, because equal
        // widths truncate alike.
        return ID.hashCode() + (int) borderWidth * 31 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The cache key is the class id followed by the width and colour, encoded as UTF-8.
        messageDigest.update((ID + borderWidth + borderColor).getBytes(Charset.forName("UTF-8")));
    }
}
