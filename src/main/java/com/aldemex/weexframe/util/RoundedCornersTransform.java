/*
 * Glide transformation that gives each corner of a bitmap its own radius: transform paints the
 * source through a shader into a same-size ARGB_8888 bitmap from Glide's pool, filling only a
 * rounded-rectangle path, while updateDiskCacheKey puts all four radii into the cache key so
 * images rounded differently are cached apart.
 */
package com.aldemex.weexframe.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

/**
 * glide设置view四个圆角
 */
public class RoundedCornersTransform implements Transformation<Bitmap> {

    private BitmapPool mBitmapPool;
    private Context mContext;
    private int mLeftTopRadius;
    private int mLeftBottomRadius;
    private int mRightTopRadius;
    private int mRightBottomRadius;

    /**
     * 参数依次为左上、左下、右上、右下四个角的圆角半径
     */
    public RoundedCornersTransform(Context context, int leftTopDp , int leftBottomDp ,int rightTopDp ,int rightBottomDp) {
        this.mContext = context;
        // The pool is taken once from the shared Glide instance and serves every later transform
        // call.
        mBitmapPool = Glide.get(context).getBitmapPool();
        this.mLeftTopRadius = leftTopDp;
        this.mLeftBottomRadius = leftBottomDp;
        this.mRightTopRadius = rightTopDp;
        this.mRightBottomRadius = rightBottomDp;
    }

    /**
     * Writes this transform's class name and the four radii into the cache key.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        String id = RoundedCornersTransform.class.getName() + ":" + mLeftTopRadius + "," + mLeftBottomRadius
                + "," + mRightTopRadius + "," + mRightBottomRadius;
        messageDigest.update(id.getBytes(Key.CHARSET));
    }


    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        // The output keeps the source's width and height; outWidth and outHeight are not read, so
        // any resizing has to happen before this transformation.
        Bitmap source = resource.get();
        int width = source.getWidth();
        int height = source.getHeight();

        Bitmap bitmap = mBitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);


        // The shader fills the path with source pixels at the same coordinates, so only the part
        // inside the rounded shape is copied and the cut-off corners are left undrawn.
        BitmapShader bitmapShader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(bitmapShader);

        //在这里设置圆角大小

        RectF rect = new RectF(0f, 0f, width, height);
        /*
            len8 参数为8位的浮点数组，每两个数表示一组，分别为 x 和 y,依次代表左上角、右上角、右下角、左下角
        */
        float[] rad = new float[8];
        //左上两个一样
        rad[0] = mLeftTopRadius;
        rad[1] = mLeftTopRadius;
        //右上两个一样
        rad[2] = mRightTopRadius;
        rad[3] = mRightTopRadius;
        //右下两个一样
        rad[4] = mRightBottomRadius;
        rad[5] = mRightBottomRadius;
        //左下两个一样
        rad[6] = mLeftBottomRadius;
        rad[7] = mLeftBottomRadius;
        Path path = new Path();
        path.addRoundRect(rect, rad, Path.Direction.CW);//绘制路径
        canvas.drawPath(path, paint);//根据路径绘制圆角

        // Wrapping the bitmap with the pool lets Glide put it back into the pool once the resource
        // is released.
        return BitmapResource.obtain(bitmap, mBitmapPool);
    }

    /**
     * Converts dp to pixels as dp times densityDpi / 160; for example 8 dp at 480 dpi gives 8 * 3
     * = 24 px.
     */
    private int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().densityDpi;
        return (int) (dpValue * (scale / 160));
    }
}
