/*
 * FrameLayout holding a BannerViewPager with a row of dot indicators along its bottom. The setters
 * only store settings and return this for chaining. start turns the stored image list into page
 * views through the image loader, rebuilds the dots, resets the pager to page 0 and schedules
 * autoPlayTask. That task advances one page every delayTime ms and reposts itself. Touch-down,
 * detaching from the window and each start remove it, and touch release schedules it again. Page
 * changes recolour the dots, and taps pass the page index to OnBannerListener.
 */
package com.aldemex.weexframe.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aldemex.weexframe.R;
import com.aldemex.weexframe.widget.banner.other.BannerImageLoaderInterface;
import com.aldemex.weexframe.widget.banner.other.OnBannerListener;
import com.aldemex.weexframe.widget.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: 图片页、底部圆点指示器, 可自动轮播; 手指按住时暂停轮播
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

    private final BannerViewPager viewPager;
    private final LinearLayout indicatorLayout;
    /**
     * Raw image sources from setImages, of any type the loader understands; they are not turned
     * into views until start.
     */
    private final List<Object> imageUrls = new ArrayList<>();
    /**
     * Page views built by start, one per image in the same order; the adapter reads this list
     * directly for count and pages.
     */
    private final List<View> imageViews = new ArrayList<>();
    /**
     * One dot per page when there are two or more pages, otherwise empty.
     */
    private final List<ImageView> indicatorImages = new ArrayList<>();
    /**
     * All scheduling goes through this main-looper handler, so removeCallbacks on it cancels any
     * pending tick.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BannerImageLoaderInterface imageLoader;
    private OnBannerListener listener;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private boolean isAutoPlay = true;
    private int delayTime = 2000;
    private int indicatorGravity = Gravity.CENTER;
    /**
     * Dot size of 6 dp in pixels. It also sets the side margins between dots (half of it) and the
     * row's bottom margin (twice it).
     */
    private final int indicatorSize;
    private BannerPagerAdapter adapter;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // Checked again on each run because the settings can change after posting. When the
            // check fails, the task is not reposted and autoplay stays stopped until
            // startAutoPlay.
            if (imageViews.size() > 1 && isAutoPlay) {
                // Wraps to the first page. With 3 pages at item 2, next is 0 and the pager jumps
                // there without animation, while every other step scrolls smoothly.
                int next = (viewPager.getCurrentItem() + 1) % imageViews.size();
                viewPager.setCurrentItem(next, next != 0);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        indicatorParams.bottomMargin = indicatorSize * 2;
        addView(indicatorLayout, indicatorParams);
        viewPager.addOnPageChangeListener(this);
    }

    public Banner setImageLoader(BannerImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImageScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /**
     * Only stored; it takes effect through startAutoPlay, at the next start or touch release.
     */
    public Banner isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    /**
     * @param delayTime 自动轮播的间隔, 毫秒
     */
    public Banner setDelayTime(int delayTime) {
        // A tick already posted keeps its old delay; the new value applies from the next repost.
        this.delayTime = delayTime;
        return this;
    }

    /**
     * 设置指示器的位置
     *
     * @param gravity 5 靠左，6 居中，7 靠右
     */
    public Banner setIndicatorGravity(int gravity) {
        // Any other value keeps the previous gravity. The choice is applied when createIndicator
        // runs in start.
        switch (gravity) {
            case 5:
                indicatorGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 6:
                indicatorGravity = Gravity.CENTER;
                break;
            case 7:
                indicatorGravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
            default:
                break;
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 只保存图片列表, start 后生效
     */
    public Banner setImages(List<?> images) {
        imageUrls.clear();
        if (images != null) {
            imageUrls.addAll(images);
        }
        return this;
    }

    /**
     * 按图片列表重建各页和指示器, 从第一页开始
     */
    public Banner start() {
        // The pending tick is removed first so no old task advances the pager while pages are
        // rebuilt.
        handler.removeCallbacks(autoPlayTask);
        imageViews.clear();
        for (Object url : imageUrls) {
            // The loader may supply its own view type. With no loader, or a null view, a plain
            // ImageView is used, and the scale type applies only to ImageView pages.
            View imageView = imageLoader == null ? null : imageLoader.createImageView(getContext());
            if (imageView == null) {
                imageView = new ImageView(getContext());
            }
            if (imageView instanceof ImageView) {
                ((ImageView) imageView).setScaleType(scaleType);
            }
            imageViews.add(imageView);
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), url, imageView);
            }
        }
        createIndicator();
        // The adapter is created once and reused. Setting it again makes the pager reload, and
        // getItemPosition returning POSITION_NONE discards the old pages.
        if (adapter == null) {
            adapter = new BannerPagerAdapter();
        }
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Swiping is disabled with zero or one page.
        viewPager.setScrollable(imageViews.size() > 1);
        startAutoPlay();
        return this;
    }

    private void createIndicator() {
        indicatorImages.clear();
        indicatorLayout.removeAllViews();
        indicatorLayout.setGravity(indicatorGravity);
        // No dots for zero or one page, matching the autoplay rule.
        if (imageViews.size() <= 1) {
            return;
        }
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView dot = new ImageView(getContext());
            // The first dot starts selected because start always shows page 0.
            dot.setImageResource(i == 0 ? R.drawable.dot : R.drawable.un_dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            params.leftMargin = indicatorSize / 2;
            params.rightMargin = indicatorSize / 2;
            indicatorImages.add(dot);
            indicatorLayout.addView(dot, params);
        }
    }

    private void startAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
        if (isAutoPlay && imageViews.size() > 1) {
            handler.postDelayed(autoPlayTask, delayTime);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // A finger down stops the timer. Release, cancel or an outside touch starts a fresh full
        // delay rather than resuming the old one.
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(autoPlayTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            startAutoPlay();
        }
        // The event is still dispatched so the pager can scroll and pages receive clicks.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ticks stop once the view leaves the window. Re-attaching does not restart them; start or
        // a touch release does.
        handler.removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < indicatorImages.size(); i++) {
            // With one page there are no dots, so the loop does nothing.
            indicatorImages.get(i).setImageResource(i == position ? R.drawable.dot : R.drawable.un_dot);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Pages are the prebuilt views from start; each one is in the container only between
            // instantiateItem and destroyItem.
            View view = imageViews.get(position);
            container.addView(view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is captured from this instantiate call, so the listener
                        // gets the 0-based index of the tapped page.
                        listener.OnBannerClick(position);
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page reports as gone, so after a data change ViewPager re-instantiates all
            // pages from imageViews instead of reusing them by position.
            return POSITION_NONE;
        }
    }
}
