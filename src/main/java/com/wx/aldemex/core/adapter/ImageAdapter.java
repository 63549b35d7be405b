/*
 * Shows remote, storage and asset images in Weex image views through Glide. setImage moves the
 * work onto the UI thread, skips views without a positive layout size, and rewrites the URL scheme
 * with switchUrl. An optional asset placeholder, located by getPlaceHolder, is decoded at reduced
 * size and used both while loading and on error. When the load ends, the strategy's image listener
 * is told whether it succeeded, using the URL exactly as it was passed in.
 */
package com.wx.aldemex.core.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;
import java.io.InputStream;

import org.apache.weex.WXEnvironment;
import org.apache.weex.WXSDKManager;
import org.apache.weex.adapter.IWXImgLoaderAdapter;
import org.apache.weex.common.WXImageStrategy;
import org.apache.weex.dom.WXImageQuality;

public class ImageAdapter implements IWXImgLoaderAdapter {

  /**
   * Instantiates a new Image adapter.
   */
  public ImageAdapter() {
  }

  @Override
  public void setImage(final String url, final ImageView view,
                       WXImageQuality quality, final WXImageStrategy strategy) {
    // The body runs on the UI thread because it reads the view's layout params, and Glide's into
    // must be called on the main thread; the delay of 0 only queues the work.
    WXSDKManager.getInstance().postOnUiThread(new Runnable() {

      @Override
      public void run() {
        // With no view or no layout params the method returns without loading and without calling
        // the image listener.
        if (view == null || view.getLayoutParams() == null)
          return;
        String nUrl = switchUrl(url);
        String placeHolder = null;
        if (strategy != null) {
          // The placeholder is resolved before the size check, but the size check can still stop
          // the load before it is used.
          placeHolder = getPlaceHolder(strategy.placeHolder);
        }
        // MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 all stop here, so only views with explicit
        // positive sizes load, and the listener is not called.
        if (view.getLayoutParams().width <= 0
                || view.getLayoutParams().height <= 0) {
          return;
        }

        RequestOptions mRequestOptions = new RequestOptions().priority(Priority.HIGH);
        if (!TextUtils.isEmpty(placeHolder)) {
          InputStream inputStream = null;
          try {
            inputStream = view.getContext().getResources().getAssets().open(placeHolder);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel, and inSampleSize 4 divides each side by 4: a 400x400
            // asset decodes to 100x100, about 1/16 of the pixels.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inSampleSize = 4;
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            Drawable drawable = new BitmapDrawable(bitmap);
            // The same drawable serves as placeholder and error image; if the asset fails to open
            // or decode, the exception is printed and the load goes ahead without one.
            mRequestOptions.error(drawable).placeholder(drawable);
          } catch (Exception e) {
            e.printStackTrace();
          }finally {
            if(inputStream != null) {
              try {
                inputStream.close();
              }catch (IOException e) {}
            }
          }
        }

        // The request is bound to the application context, so it is not tied to the lifecycle of
        // any activity.
        Glide.with(WXEnvironment.getApplication())
                .load(nUrl)
                .apply(mRequestOptions)
                .listener(new RequestListener<Drawable>() {
                  @Override
                  public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (strategy != null && strategy.getImageListener() != null) {
                      // Reports the original url, not the rewritten nUrl.
                      strategy.getImageListener().onImageFinish(url, view, false, null);
                    }
                    // Returning false lets Glide go on to show the error drawable or the resource
                    // in the view.
                    return false;
                  }

                  @Override
                  public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (strategy != null && strategy.getImageListener() != null) {
                      strategy.getImageListener().onImageFinish(url, view, true, null);
                    }
                    return false;
                  }
                }).into(view);
      }
    }, 0);
  }

  private String switchUrl(String url) {
    String nUrl = null;
    try {
      if (TextUtils.isEmpty(url)) {
        return null;
      }
      if (!TextUtils.isEmpty(url) && url.startsWith("//")) {
        nUrl = "http:" + url;
      } else if (!TextUtils.isEmpty(url) && url.startsWith("storage:///")) {
        nUrl = url.replace("storage:///", "");
      } else if (!TextUtils.isEmpty(url) && url.startsWith("storage://")) {
        nUrl = url.replace("storage://", "");
      } else if (!TextUtils.isEmpty(url) && url.startsWith("assets://assets/")) {
        nUrl = "file:///android_asset/" + url.replace("assets://assets/", "");
      } else if (!TextUtils.isEmpty(url) && url.startsWith("assets://")) {
        nUrl = "file:///android_asset/" + url.replace("assets://", "");
      }else
        nUrl = url;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return nUrl;
  }


  private String getPlaceHolder(String placeHolder) {
    String nUrl = null;
    try {
      if (TextUtils.isEmpty(placeHolder)) {
        return null;
      }
      if (!TextUtils.isEmpty(placeHolder) && placeHolder.startsWith("assets://" + "assets/")) {
        nUrl = placeHolder.replace("assets://" + "assets/", "");
      } else if (!TextUtils.isEmpty(placeHolder) && placeHolder.startsWith("assets://")) {
        nUrl = placeHolder.replace("assets://", "");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return nUrl;
  }
}
