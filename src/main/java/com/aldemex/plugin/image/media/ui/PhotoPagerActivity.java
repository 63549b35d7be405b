/*
 * Shows a list of photo paths or http addresses as full-screen swipeable pages, with the whole
 * layout built in code and an optional delete button. The photos list read from EXTRA_PHOTOS is
 * shared by the adapter, the position indicator and deleteCurrent, so each deletion changes what
 * the adapter reports. Each deletion also stores the remaining list as the result under
 * KEY_SELECTED_PHOTOS, and tapping a photo closes the screen.
 */
package com.aldemex.plugin.image.media.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aldemex.plugin.image.media.engine.ImageEngine;
import com.aldemex.plugin.image.media.engine.impl.GlideEngine;
import com.aldemex.plugin.image.media.internal.utils.AndroidLifecycleUtils;
import com.aldemex.plugin.image.widget.CustomTouchImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片预览：左右滑动查看，顶部显示 当前/总数，可选删除当前图片
 */
public class PhotoPagerActivity extends Activity {

    public static final String EXTRA_PHOTOS = "PHOTOS";
    public static final String EXTRA_CURRENT_ITEM = "current_item";
    public static final String EXTRA_SHOW_DELETE = "show_delete";
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    private final ImageEngine imageEngine = new GlideEngine();
    private ArrayList<String> photos;
    private ViewPager viewPager;
    private TextView indicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra becomes an empty list, so the adapter and indicator never see null.
        photos = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        viewPager.setAdapter(new PhotoPagerAdapter());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indicatorView = new TextView(this);
        indicatorView.setTextColor(Color.WHITE);
        indicatorView.setTextSize(16);
        indicatorView.setPadding(0, 48, 0, 0);
        root.addView(indicatorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        // The delete button is shown unless the caller explicitly passes false.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_DELETE, true)) {
            Button deleteButton = new Button(this);
            deleteButton.setText("删除");
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCurrent();
                }
            });
            root.addView(deleteButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        setContentView(root);

        // The indicator is refreshed on every page change and once more after the starting
        // position is set.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        int current = getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0);
        // The requested position is clamped into the list: with 5 photos, 9 becomes 4 and -2
        // becomes 0, and an empty list yields 0.
        viewPager.setCurrentItem(Math.max(0, Math.min(photos.size() - 1, current)), false);
        updateIndicator();
    }

    private void updateIndicator() {
        // Shows a one-based position, e.g. page index 2 of 5 reads 3/5, and empty text once
        // nothing is left.
        indicatorView.setText(photos.isEmpty() ? "" : (viewPager.getCurrentItem() + 1) + "/" + photos.size());
    }

    private void deleteCurrent() {
        if (photos.isEmpty()) {
            return;
        }
        // Removes the entry of the visible page from the shared list; the file at that path is not
        // touched.
        photos.remove(viewPager.getCurrentItem());
        Intent result = new Intent();
        result.putStringArrayListExtra(KEY_SELECTED_PHOTOS, photos);
        // The result is set on every deletion, so the caller receives the shortened list however
        // the screen is later closed.
        setResult(RESULT_OK, result);
        // Removing the last photo closes the screen with an empty list as its result.
        if (photos.isEmpty()) {
            finish();
            return;
        }
        // With POSITION_NONE below, this rebuilds every page so the removed photo does not stay on
        // screen.
        viewPager.getAdapter().notifyDataSetChanged();
        updateIndicator();
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /**
     * Each page is one zoomable image view that also serves as its own key object, which
     * isViewFromObject relies on.
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the ViewPager discard and recreate all pages on each
            // notifyDataSetChanged instead of keeping stale ones.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            CustomTouchImageView imageView = new CustomTouchImageView(container.getContext());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            String path = photos.get(position);
            // Loading is skipped once the activity is finishing or destroyed, and for null
            // entries, leaving an empty page.
            if (AndroidLifecycleUtils.canLoadImage(PhotoPagerActivity.this) && path != null) {
                // Anything starting with http, https included, is parsed as a URL; everything else
                // is treated as a local file path.
                Uri uri = path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path));
                imageEngine.loadImage(PhotoPagerActivity.this, imageView, uri);
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
