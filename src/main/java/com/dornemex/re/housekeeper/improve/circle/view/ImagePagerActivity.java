/*
 * Full-screen image browser. startImagePagerActivity packs the URL list, the start index and an
 * optional placeholder size into an Intent. onCreate reads them back and feeds an ImageAdapter,
 * which inflates one page per image and loads it with Glide. A row of dot views is built once from
 * the list size and kept in mGuideViews. Both the pager's page-selected callback and the initial
 * selection call selectGuide, so the dot matching the current page is marked. Tapping any image
 * finishes the activity.
 */
package com.dornemex.re.housekeeper.improve.circle.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.utils.DipUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览：左右滑动查看多张图片（网络地址或本地路径），底部圆点指示当前位置，点击图片关闭
 */
public class ImagePagerActivity extends AppCompatActivity {

    /**
     * Intent extra keys shared by the launcher method and onCreate; changing one side alone breaks
     * the hand-off.
     */
    public static final String INTENT_IMGURLS = "imgurls";
    public static final String INTENT_POSITION = "position";
    public static final String INTENT_IMAGESIZE = "imagesize";

    /**
     * Dots in page order, so index i matches page i; the list stays empty for zero or one image.
     */
    private final List<View> mGuideViews = new ArrayList<>();
    private LinearLayout mGuideGroup;

    /**
     * @param imageSize 图片加载前占位的尺寸，为null时铺满屏幕
     */
    public static void startImagePagerActivity(Context context, List<String> imgUrls, int position, ImageSize imageSize) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // Copied into an ArrayList as putStringArrayListExtra requires; imgUrls must not be null
        // here.
        intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<>(imgUrls));
        intent.putExtra(INTENT_POSITION, position);
        // ImageSize is Serializable so it can travel in the Intent; null is stored as-is and read
        // back as null.
        intent.putExtra(INTENT_IMAGESIZE, imageSize);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hk_improve_activity_image_pager);
        ViewPager viewPager = findViewById(R.id.vp_image_pager);
        mGuideGroup = findViewById(R.id.ll_image_guide);

        int startPos = getIntent().getIntExtra(INTENT_POSITION, 0);
        ArrayList<String> imgUrls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
        // A missing list extra becomes an empty list, which gives an empty pager and no dots.
        if (imgUrls == null) {
            imgUrls = new ArrayList<>();
        }
        ImageSize imageSize = (ImageSize) getIntent().getSerializableExtra(INTENT_IMAGESIZE);

        viewPager.setAdapter(new ImageAdapter(imgUrls, imageSize));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectGuide(position);
            }
        });
        // The dots must exist before selectGuide runs below; otherwise nothing could be marked.
        addGuideView(imgUrls.size());
        // Out-of-range start positions are ignored and the pager stays on page 0; for example,
        // position 5 with 3 images.
        if (startPos >= 0 && startPos < imgUrls.size()) {
            viewPager.setCurrentItem(startPos);
        }
        // The explicit call marks the first dot even when the pager stays on page 0 and no page
        // change happens.
        selectGuide(viewPager.getCurrentItem());
    }

    /**
     * 多于一张图时显示圆点
     */
    private void addGuideView(int size) {
        // A single image, or none, gets no indicator.
        if (size <= 1) {
            return;
        }
        // 6dp dots with 4dp margins on each side, converted to px by DipUtil.
        int dotSize = DipUtil.dip2px(this, 6);
        int margin = DipUtil.dip2px(this, 4);
        for (int i = 0; i < size; i++) {
            View dot = new View(this);
            // The selector drawable changes its look on setSelected, which selectGuide drives.
            dot.setBackgroundResource(R.drawable.hk_improve_selector_guide_dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.setMargins(margin, 0, margin, 0);
            mGuideGroup.addView(dot, params);
            mGuideViews.add(dot);
        }
    }

    private void selectGuide(int position) {
        for (int i = 0; i < mGuideViews.size(); i++) {
            // A position beyond the dot list matches no dot, so all dots end up unselected.
            mGuideViews.get(i).setSelected(i == position);
        }
    }

    /**
     * Creates a fresh page view for each position and removes it in destroyItem. The view itself
     * is the key object, so isViewFromObject uses an identity check.
     */
    private class ImageAdapter extends PagerAdapter {

        private final List<String> mUrls;
        private final ImageSize mImageSize;

        ImageAdapter(List<String> urls, ImageSize imageSize) {
            mUrls = urls;
            mImageSize = imageSize;
        }

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = getLayoutInflater().inflate(R.layout.hk_improve_item_pager_image, container, false);
            ImageView imageView = view.findViewById(R.id.iv_pager_image);
            // When an ImageSize is given, the image view is fixed to that px size; otherwise the
            // item layout's own size applies.
            if (mImageSize != null) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = mImageSize.getWidth();
                params.height = mImageSize.getHeight();
                imageView.setLayoutParams(params);
            }
            // A tap on any image closes the browser.
            imageView.setOnClickListener(v -> finish());
            // Glide takes the string as given, whether it is a network URL or a local path, with
            // this activity as its context.
            Glide.with(ImagePagerActivity.this).load(mUrls.get(position)).into(imageView);
            // The adapter adds the page to the container itself and returns the same view as the
            // key.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 图片尺寸（px）
     */
    public static class ImageSize implements java.io.Serializable {
        /**
         * Width and height in px, written directly into the image's LayoutParams.
         */
        private final int width;
        private final int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
