/*
 * Loads a URI's image into an ImageView through Glide, scaling it to fit inside the view while
 * keeping its aspect ratio.
 */
package com.aldemex.plugin.image.media.engine.impl;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.aldemex.plugin.image.media.engine.ImageEngine;

/**
 * 用 Glide 加载图片
 */
public class GlideEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, ImageView imageView, Uri uri) {
        // Binding to the context lets Glide stop the request along with that screen.
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions().fitCenter())
                .into(imageView);
    }
}
