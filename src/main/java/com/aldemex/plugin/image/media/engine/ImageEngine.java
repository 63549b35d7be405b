/*
 * Declares a single operation for drawing the image behind a URI into an ImageView.
 */
package com.aldemex.plugin.image.media.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * 图片加载
 */
public interface ImageEngine {

    void loadImage(Context context, ImageView imageView, Uri uri);
}
