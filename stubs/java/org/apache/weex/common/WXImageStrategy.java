// Stand-in for the unpublished Weex SDK (org.apache.weex): only the members this app calls.
package org.apache.weex.common;

import android.widget.ImageView;

import java.util.Map;

/**
 * How an image view is loaded: its placeholder and who hears when loading ends.
 */
public class WXImageStrategy {

    public String placeHolder;

    private ImageListener imageListener;

    /**
     * This stub has no setImageListener, unlike Weex, so this always returns null.
     */
    public ImageListener getImageListener() {
        return imageListener;
    }

    public interface ImageListener {
        void onImageFinish(String url, ImageView imageView, boolean result, Map extra);
    }
}
