/*
 * Loads an image from a URL into an ImageView with Glide, in one of two ways: with rounded corners
 * (one radius for all corners, or a separate radius per corner), or with placeholder and error
 * drawables and a center crop. Each method builds a RequestOptions and then runs the same
 * Glide.with(context).load(url).apply(options).into(view) chain, so the request follows the
 * lifecycle of the given context.
 */
package com.aldemex.weexframe.util;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bellelia.utils.DensityUtil;

public class GlideUtil {

    /**
     * Uses a fixed radius of 4, converted by DensityUtil.dp2px, for all four corners.
     * bitmapTransform makes the rounding the only transformation, so no crop is applied before the
     * corners are cut.
     */
    public static void loadRoundImage(Context context, String url, ImageView view) {
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(4.0F)));
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(view);
    }

    public static void loadRoundImage(Context context, String url, ImageView view, int radius) {
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(radius)));
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(view);
    }

    public static void loadRoundImage(Context context, String url, ImageView view,
                                      int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Each corner value goes through dp2px on its own and is handed to RoundedCornersTransform
        // in the order top-left, top-right, bottom-right, bottom-left.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransform(context,
                DensityUtil.dp2px(topLeft), DensityUtil.dp2px(topRight)
                , DensityUtil.dp2px(bottomRight), DensityUtil.dp2px(bottomLeft)));
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(view);
    }

    public static void loadImage(Context context, String url, ImageView view, @DrawableRes int placeholderId, @DrawableRes int errorId) {
        RequestOptions requestOptions = RequestOptions.placeholderOf(placeholderId)
                .error(errorId)
                .centerCrop();
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(view);
    }

}
