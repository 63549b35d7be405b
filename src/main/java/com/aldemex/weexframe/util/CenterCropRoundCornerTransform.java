/*
 * Glide transformation that center-crops to the target size, then rounds the corners by radius
 * pixels. equals, hashCode and updateDiskCacheKey all depend on radius alone, so Glide treats
 * instances with the same radius as one cache entry.
 */
package com.aldemex.weexframe.util;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * glide 先居中裁剪再切圆角, 圆角半径单位为 px
 */
public class CenterCropRoundCornerTransform extends BitmapTransformation {

    private static final String ID = "com.aldemex.weexframe.util.CenterCropRoundCornerTransform";

    private final int radius;

    public CenterCropRoundCornerTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping comes first so the rounded corners land on the final edges.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CenterCropRoundCornerTransform && ((CenterCropRoundCornerTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For radius 8 this writes the UTF-8 bytes of ID followed by "8", so each radius gets its
        // own disk key.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
