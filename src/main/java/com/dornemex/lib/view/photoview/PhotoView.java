/*
 * Thin subclass that passes the three standard view constructors to the housekeeper gallery
 * PhotoView and adds no behavior, so all zooming and dragging comes from the superclass.
 */
package com.dornemex.lib.view.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可双指缩放、双击放大、拖动的图片，缩放由housekeeper的gallery.PhotoView完成
 */
public class PhotoView extends com.dornemex.re.housekeeper.widget.gallery.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
