/*
 * Full-screen image preview. It reads an image location from the launching Intent and loads it
 * with Glide into one ImageView. Once loading succeeds, it attaches a PhotoViewAttacher for tap
 * handling. A tap on the photo or the view, or a goBack call, closes the screen. The right header
 * button returns RESULT_OK before closing. Opening and closing use scale animations, and the
 * closing one is applied in the finish override.
 */
package com.dornemex.re.housekeeper.improve.photo;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.widget.gallery.PhotoViewAttacher;

public class PreviewAct extends BaseActivity implements PhotoViewAttacher.OnPhotoTapListener,
        PhotoViewAttacher.OnViewTapListener, View.OnClickListener {

    private PhotoViewAttacher mAttacher;

    private ImageView photoIv;

    private String imageUrl;
    private boolean showRight;

    private RelativeLayout topRl;

    private TextView centerTv;

    private ImageView rightBtn;

    private ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 as the exit animation means the previous screen gets no animation while this
        // one scales in.
        overridePendingTransition(R.anim.anim_scale_show, 0);

        // The "url" extra is the image to load, and "showRight" falls back to false when absent.
        imageUrl = getIntent().getStringExtra("url");
        showRight = getIntent().getBooleanExtra("showRight", false);

        rightBtn.setOnClickListener(this);

        // The listener hides the progress bar and creates the attacher only after a successful
        // load; on failure the progress bar stays visible.
        Glide.with(this).load(imageUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                loading.setVisibility(View.GONE);
                // A new attacher is made for each successful load, and this activity is registered
                // for both its photo-tap and view-tap callbacks.
                mAttacher = new PhotoViewAttacher(photoIv);
                mAttacher.setOnPhotoTapListener(PreviewAct.this);
                mAttacher.setOnViewTapListener(PreviewAct.this);
                // Returning false in both callbacks lets Glide handle the result as usual, so it
                // still sets the drawable into photoIv.
                return false;
            }
        }).into(photoIv);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.k_act_preview;
    }

    @Override
    protected void initView() {

        photoIv = findViewById(R.id.iv_photo);

        topRl = findViewById(R.id.top);
        centerTv = topRl.findViewById(R.id.tv_common_top_center);
        rightBtn = topRl.findViewById(R.id.btn_common_top_right);
        // The right button starts hidden, so its RESULT_OK path runs only if something makes it
        // visible.
        rightBtn.setVisibility(View.GONE);

        centerTv.setText("图片预览");

        loading = findViewById(R.id.loading);

        // First makes the status bar transparent, then colors it white without translucency.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);

    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Any tap on the image closes the preview; onViewTap does the same for taps on the rest of
        // the view.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_common_top_right) {
            // RESULT_OK tells the caller the right button was chosen; the other ways of closing
            // set no result here.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        finish();
    }

    public void goBack(View view) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing scale animation replaces the default exit
        // transition; 0 gives the returning screen no enter animation.
        overridePendingTransition(0, R.anim.anim_scale_dismiss);
    }
}
