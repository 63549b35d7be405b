package com.aldemex.weexframe.util.tencent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.ColorInt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bellelia.utils.Utils;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.util.CenterCropRoundCornerTransform;
import com.aldemex.weexframe.util.ConversionUtil;
import com.aldemex.weexframe.widget.recycles.GlideCircleWithBorder;

public class GlideUtils {
    /**
     * @param context
     * @param url
     * @param img
     * @param error       错误时图片
     * @param placeholder 正在加载中图片
     * @param transforms  图片变换
     * @return
     */
    @SuppressLint("CheckResult")
    public static boolean loadImg(Context context, String url, ImageView img, int error, int placeholder, BitmapTransformation... transforms) {
        if (!checkContext(context)) {
            return false;
        }
        RequestOptions ro;
        ro = new RequestOptions()
                .placeholder(placeholder).error(error)
                .priority(Priority.HIGH);
        if (transforms != null) {
            ro.transforms(transforms);
        }
        Glide.with(context).load(url).apply(ro).into(img);
        return true;
    }


    /**
     * @param context
     * @param url         图片资源id
     * @param img
     * @param error       错误时图片
     * @param placeholder 正在加载中图片
     * @param roundingDp  圆角大小
     */
    public static void loadRoundImg(Context context, int url, ImageView img, int error, int placeholder, int roundingDp, RequestListener requestListener) {
        if (!checkContext(context)) {
            return;
        }
        RequestOptions ro = new RequestOptions()
                .placeholder(placeholder).error(error)
                .priority(Priority.HIGH).transform(new RoundedCorners(roundingDp));

        Glide.with(context).load(url).apply(ro).listener(requestListener).into(img);
    }

    //加载圆形图片
    public static void loadRoundImg(Context context, int url, ImageView img) {
        if (!checkContext(context)) {
            return;
        }
        RequestOptions ro = new RequestOptions()
                .priority(Priority.HIGH).transform(new CircleCrop());

        Glide.with(context).load(url).apply(ro).into(img);
    }


    /**
     * @param context
     * @param url
     * @param img
     * @param error       错误时图片
     * @param placeholder 正在加载中图片
     * @param roundingDp  圆角大小
     */
    public static boolean loadRoundImg(Context context, String url, ImageView img, int error, int placeholder, int roundingDp, RequestListener requestListener) {
        if (!checkContext(context)) {
            return false;
        }
        RequestOptions ro;
        if (img.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
            ro = new RequestOptions()
                    .placeholder(placeholder).error(error)
                    .priority(Priority.HIGH).transform(new CenterCropRoundCornerTransform(Utils.dp2px(context, roundingDp)));
        } else {
            ro = new RequestOptions()
                    .placeholder(placeholder).error(error)
                    .priority(Priority.HIGH).transform(new RoundedCorners(roundingDp));
        }
        Glide.with(context).load(url).apply(ro).listener(requestListener).into(img);
        return true;
    }


    /**
     * @param context
     * @param url         图片地址
     * @param error       错误时图片
     * @param placeholder 正在加载中图片
     */
    public static void loadCircleImg(Context context, String url, ImageView img, int error, int placeholder) {
        if (!checkContext(context)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            img.setImageResource(error);
        } else {
            RequestOptions ro = new RequestOptions()
                    .placeholder(placeholder).error(error)
                    .priority(Priority.HIGH).circleCrop().transform(new CircleCrop());
            Glide.with(context).load(url).apply(ro).into(img);
        }

    }


    /**
     * @param context
     * @param url         图片资源id
     * @param img
     * @param error       错误时图片
     * @param placeholder 正在加载中图片
     */
    public static void loadCircleImg(Context context, int url, ImageView img, int error, int placeholder) {
        if (!checkContext(context)) {
            return;
        }
        RequestOptions ro = new RequestOptions()
                .placeholder(placeholder).error(error)
                .priority(Priority.HIGH).circleCrop().transform(new CircleCrop());
        Glide.with(context).load(url).apply(ro).into(img);

    }


    /**
     * @param context
     * @param url
     * @param img
     */
    public static void loadAvatarCircleImg(Context context, String url, ImageView img) {
        loadCircleImg(context, url, img, R.drawable.head_other, R.drawable.head_other);
    }


    /**
     * @param context
     * @param bitmap
     * @param img
     * @param error       错误时图片
     * @param placeholder 正在加载中图片
     */
    public static void loadBitmap(Context context, Bitmap bitmap, ImageView img, int error, int placeholder) {
        if (!checkContext(context)) {
            return;
        }
        RequestOptions ro = new RequestOptions()
                .placeholder(placeholder).error(error);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        Glide.with(context).load(bitmapDrawable).apply(ro).into(img);
    }


    /**
     * @param context
     * @param url             图片地址
     * @param strokeWidthDp   圆形边框宽度
     * @param strokeColor     圆形边框颜色值
     * @param img             目标View
     * @param error           错误时图片
     * @param placeholder     正在加载中图片
     */
    public static void loadCircleWithBorderImg(Context context, String url, int strokeWidthDp,
                                               @ColorInt int strokeColor, ImageView img, int error, int placeholder) {
        if (!checkContext(context)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            img.setImageResource(error);
        } else {
            RequestOptions ro = new RequestOptions()
                    .placeholder(placeholder).error(error)
                    .priority(Priority.HIGH).circleCrop().transform(new GlideCircleWithBorder(strokeWidthDp, strokeColor));
            Glide.with(context).load(url).apply(ro).into(img);
        }

    }


    /**
     * 检测传入的context,正在结束的Activity和Application均视为不可用
     *
     * @param context
     * @return true:context可用
     */
    private static boolean checkContext(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
        } else if (context instanceof Application) {
            return false;
        }
        return true;
    }

    //清除磁盘缓存
    public static void clearGlideCache(Context context) {
        Glide.get(context.getApplicationContext()).clearDiskCache();
    }

    /**
     * @param context
     * @param url         图片地址
     * @param img
     * @param widthDp
     * @param heightDp
     */
    public static void loadCircleImgByWidthHeight(Context context, String url, ImageView img, int widthDp, int heightDp) {
        if (!checkContext(context)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            img.setImageResource(R.drawable.head_other);
        } else {
            RequestOptions ro = new RequestOptions()
                    .placeholder(R.drawable.head_other).error(R.drawable.head_other)
                    .priority(Priority.HIGH).circleCrop().override(ConversionUtil.dp2px(context, widthDp), ConversionUtil.dp2px(context, heightDp)).transform(new CircleCrop());
            Glide.with(context).load(url).apply(ro).into(img);
        }
    }
}
