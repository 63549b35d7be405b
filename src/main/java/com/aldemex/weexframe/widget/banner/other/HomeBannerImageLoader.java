/*
 * Builds every home banner page as a rounded-corner image view and leaves displayImage to
 * subclasses, which load the picture into that view.
 */
package com.aldemex.weexframe.widget.banner.other;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;
import com.aldemex.weexframe.R;

/**
 * 首页轮播图: 每页是一张圆角图片(id round_iv), 图片由子类加载
 */
public abstract class HomeBannerImageLoader implements BannerImageLoaderInterface<View> {

    private static final float CORNER_RADIUS_DP = 8;

    @Override
    public View createImageView(Context context) {
        RoundedImageView imageView = new RoundedImageView(context);
        // The page view carries the round_iv id.
        imageView.setId(R.id.round_iv);
        // Converts 8 dp to pixels with the screen density, e.g. 16 px at density 2.0.
        imageView.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                CORNER_RADIUS_DP, context.getResources().getDisplayMetrics()));
        return imageView;
    }
}
