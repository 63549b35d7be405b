/*
 * Full-screen black dialog around a zoomable PhotoView that shows one image loaded with Glide. A
 * tap on the image or on the empty area around it closes the dialog.
 */
package com.dornemex.re.housekeeper.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.dornemex.re.housekeeper.widget.gallery.PhotoView;
import com.dornemex.re.housekeeper.widget.gallery.PhotoViewAttacher;

import java.io.File;

/**
 * 全屏查看一张图片，可缩放，点击关闭
 */
public class RxDialogScaleView extends RxDialog {

    private PhotoView mPhotoView;

    public RxDialogScaleView(Context context) {
        // Passes a 0.8 dim, but the window is then made black and full screen below.
        super(context, 0.8f, android.view.Gravity.CENTER);
        mPhotoView = new PhotoView(context);
        mPhotoView.setBackgroundColor(Color.BLACK);
        setContentView(mPhotoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        // Both tap listeners dismiss, so a tap on the image or on the black area around it closes
        // the dialog.
        mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                dismiss();
            }
        });
        mPhotoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                dismiss();
            }
        });
    }

    /**
     * 本地图片路径或网络地址
     */
    public void setImage(String path) {
        // A path naming an existing local file is loaded as a File. Anything else, including null,
        // is handed to Glide as a string, such as a remote address.
        if (path != null && new File(path).exists()) {
            Glide.with(getContext()).load(new File(path)).into(mPhotoView);
        } else {
            Glide.with(getContext()).load(path).into(mPhotoView);
        }
    }
}
