/*
 * Contract for one banner page: createImageView builds the view for each page, then displayImage
 * loads a path into it.
 */
package com.aldemex.weexframe.widget.banner.other;

import android.content.Context;
import android.view.View;

/**
 * 轮播图每页的 View 与图片加载
 */
public interface BannerImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
