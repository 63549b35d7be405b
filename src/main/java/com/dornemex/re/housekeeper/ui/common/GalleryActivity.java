/*
 * Full-screen image gallery: show() puts a list of URLs in the "urls" Intent extra, initBundleData
 * reads it back, and initListener attaches a ViewPager adapter with one page per URL. Each page
 * inflates a PhotoView with a progress bar that ProgressInterceptor updates for that URL while
 * Glide loads the image, and the bar is hidden once loading succeeds or fails. initListener needs
 * mVpGallery bound and mUrls read before it runs.
 */
package com.dornemex.re.housekeeper.ui.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.imageLoader.ProgressInterceptor;
import com.dornemex.lib.view.photoview.PhotoView;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity {
    @BindView(R.id.vp_gallery)
    ViewPager mVpGallery;
    private ArrayList<String> mUrls;

    public static void show(Context context, ArrayList<String> urls) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("urls", urls);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.k_activity_gallery;
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initBundleData() {
        if (getIntent() != null) {
            // The cast is unchecked; with no extra mUrls stays null and the pager shows no pages.
            mUrls = (ArrayList<String>) getIntent().getSerializableExtra("urls");
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        mVpGallery.setAdapter(new GalleryAdapter());
    }

    public class GalleryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A null or empty list gives zero pages rather than an exception.
            return ListUtils.isEmpty(mUrls) ? 0 : mUrls.size();
        }

        @NonNull
        @Override
        public View instantiateItem(@NonNull ViewGroup container, final int position) {
            // Inflated without attaching and then added by hand, because a PagerAdapter must put
            // each page into the container itself.
            View itemView = getLayoutInflater().inflate(R.layout.item_progrees_photo_view, container, false);
            container.addView(itemView);
            final PhotoView photoView = itemView.findViewById(R.id.photo_view);
            final ProgressBar progressBar = itemView.findViewById(R.id.progress);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bg));
            // The bar runs from 0 to 100, so the values passed to setProgress are read on that
            // scale.
            progressBar.setMax(100);

            // The progress listener is keyed by the URL string, so it is found again later by the
            // same URL.
            ProgressInterceptor.addListener(mUrls.get(position), progressBar::setProgress);
            Glide.with(container.getContext()).load(mUrls.get(position)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    // Returning false lets Glide go on with its normal handling of the failure.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    ProgressInterceptor.removeListener(mUrls.get(position));
                    progressBar.setVisibility(View.GONE);
                    // Returning false lets Glide still put the loaded drawable into the PhotoView.
                    return false;
                }
            }).into(photoView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the page View returned by instantiateItem, which is also why
            // isViewFromObject compares by identity.
            container.removeView((View) object);
        }


        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
