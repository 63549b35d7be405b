/*
 * Shows a list of image items as swipeable pages in a ViewPager, with a row of dot indicators.
 * Callers store items with setImages or update, then supply an image loader and optionally a scale
 * type, gravity and listeners. start, which update also calls, rebuilds the dot views and the page
 * views from the stored list, then binds the inner adapter. The adapter, the dot updates and the
 * click callbacks all read displayListImageViews, indicatorListViewImages and count, so these must
 * be rebuilt together. Page change events move the selected dot and are passed on to one optional
 * outside listener.
 */
package com.aldemex.weexframe.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.orhanobut.logger.Logger;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.widget.banner.other.BannerImageLoaderInterface;
import com.aldemex.weexframe.widget.banner.other.OnBannerListener;
import com.aldemex.weexframe.widget.banner.view.BannerScroller;
import com.aldemex.weexframe.widget.banner.view.BannerViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ParkCardBanner extends FrameLayout implements ViewPager.OnPageChangeListener {

    public String tag = "banner";

    private Context context;
    private BannerViewPager viewPager;
    private BannerPagerAdapter adapter;

    private List<ImageView> indicatorListViewImages;
    private List<View> displayListImageViews;

    /**
     * Holds whatever objects the caller passed; each is handed unchanged to
     * imageLoader.displayImage, so its type is up to the loader.
     */
    private List imageUrls;

    private LinearLayout indicatorLayout;

    /**
     * Mirrors the size of imageUrls; createIndicator, setImageList and onPageSelected all loop up
     * to it, so it must match the list before start runs.
     */
    private int count = 0;

    private OnBannerListener listener;

    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    private BannerImageLoaderInterface imageLoader;

    /**
     * -1 means no gravity was chosen, and setData then leaves the indicator layout's own gravity
     * alone.
     */
    private int indicatorGravity = -1;

    private int mIndicatorSelectedResId = R.drawable.dot;
    private int mIndicatorUnselectedResId = R.drawable.un_dot;

    private int indicatorWidth;
    private int indicatorHeight;

    private BannerScroller mScroller;
    /**
     * Read only once, in initViewPagerScroll during construction, so the installed scroller keeps
     * this duration.
     */
    private int scrollTime = 800;

    /**
     * Read only in setData; even when true, paging is enabled only if there is more than one item.
     */
    private boolean isScroll = true;

    /**
     * 通过反射替换ViewPager的Scroller，以设置翻页滚动时长
     */
    private void initViewPagerScroll(){
        // Swaps the private ViewPager field "mScroller" for a BannerScroller; if the lookup or set
        // throws, the error is only logged and the pager keeps its default scroll timing.
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new BannerScroller(viewPager .getContext());
            mScroller.setDuration(scrollTime);
            mField.set(viewPager , mScroller);
        }
        catch (Exception e){
            Logger.i(tag, e.getMessage());
        }
    }


    public ParkCardBanner(Context context) {
        this(context, null);
    }

    public ParkCardBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParkCardBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        imageUrls = new ArrayList<>();
        displayListImageViews = new ArrayList<>();
        indicatorListViewImages = new ArrayList<>();

        // getDimension returns pixels as a float and the cast truncates, so 7.5px becomes 7.
        indicatorWidth = (int)getResources().getDimension(R.dimen.park_card_banner_indicator_width);
        indicatorHeight = (int)getResources().getDimension(R.dimen.park_card_banner_indicator_height);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        displayListImageViews.clear();

        // With attachToRoot true the inflated children join this banner; viewPager must be found
        // before initViewPagerScroll, which uses it.
        View view = LayoutInflater.from(context).inflate(R.layout.park_card_banner, this, true);
        viewPager = (BannerViewPager) view.findViewById(R.id.bannerViewPager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.circleIndicator);
        initViewPagerScroll();
    }

    /**
     * Clearing all three lists first ensures no old page or dot views survive, and count is reset
     * from the new list before start rebuilds everything.
     */
    public void update(List<?> imageUrls) {
        this.imageUrls.clear();
        this.displayListImageViews.clear();
        this.indicatorListViewImages.clear();
        this.imageUrls.addAll(imageUrls);
        this.count = this.imageUrls.size();
        start();
    }

    /**
     * Only stores the items and count; nothing is drawn until start. A null argument leaves an
     * empty list and count 0.
     */
    public ParkCardBanner setImages(List<?> imagesUrl) {
        if (this.imageUrls == null) {
            this.imageUrls = new ArrayList<>();
        } else {
            this.imageUrls.clear();
        }
        if (imagesUrl != null) {
            this.imageUrls.addAll(imagesUrl);
        }

        this.count = (this.imageUrls == null) ? 0 : this.imageUrls.size();
        return this;
    }

    public ParkCardBanner setImageLoader(BannerImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public ParkCardBanner setImageScaleType(ImageView.ScaleType type) {
        this.scaleType = type;
        return this;
    }

    /**
     * The order matters: setImageList builds the dots and pages first, then setData binds the
     * adapter that reads displayListImageViews.
     */
    public ParkCardBanner start() {
        setImageList(imageUrls);
        setData();
        return this;
    }

    private void setImageList( List<?> imagesUrl) {
        this.displayListImageViews.clear();

        // Runs before the empty check, so an empty list still clears the old dots.
        createIndicator();

        if (imagesUrl == null || imagesUrl.size() <= 0) {
            return;
        }

        // One view is made per item; if the loader returns null from createImageView a plain
        // ImageView is used, and without a loader the views stay blank and only a log line is
        // written.
        for (int i = 0; i < count; i++) {
            View imageView = null;

            if (imageLoader != null) {
                imageView = imageLoader.createImageView(context);
            }

            if (imageView == null) {
                imageView = new ImageView(context);
            }
            setImageViewScaleType(imageView);

            // 取出对应的一个图片（网络，本地）
            Object url = imagesUrl.get(i);

            // 添加图片view
            displayListImageViews.add(imageView);

            if (imageLoader != null) {
                imageLoader.displayImage(context, url, imageView);
            } else {
                Logger.i(tag, "Please set images loader.");
            }
        }
    }

    /**
     * Only ImageView instances get a scale type, so custom views from the loader keep their own
     * settings; a null scaleType falls back to CENTER_CROP.
     */
    private void setImageViewScaleType(View imageView) {
        if (imageView instanceof ImageView) {
            ImageView view = (ImageView) imageView;
            if (scaleType == null) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                view.setScaleType(scaleType);
            }
        }
    }

    /**
     * 初始化指示器
     */
    private void createIndicator() {
        indicatorListViewImages.clear();
        indicatorLayout.removeAllViews();

        for (int i = 0; i < count; i++) {
            View view = new ImageView(context);
            // Each dot is indicatorWidth by indicatorHeight with left and right margins equal to
            // indicatorHeight, so with a height of 6px neighbouring dots sit 12px apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
            params.leftMargin = indicatorHeight;
            params.rightMargin = indicatorHeight;

            // The first dot starts selected to match page 0.
            if (i == 0) {
                ((ImageView) view).setImageResource(mIndicatorSelectedResId);
            } else {
                ((ImageView) view).setImageResource(mIndicatorUnselectedResId);
            }

            indicatorListViewImages.add((ImageView) view);
            indicatorLayout.addView(view, params);
        }
    }


    private void setData() {
        // The adapter and this listener are created only once, so repeated start calls do not
        // register the listener twice; setAdapter still runs every time so the pager rereads the
        // new page count.
        if (adapter == null) {
            adapter = new BannerPagerAdapter();
            viewPager.addOnPageChangeListener(this);
        }
        viewPager.setAdapter(adapter);
        viewPager.setFocusable(true);

        // 默认设置第一个位置
        if (viewPager.getChildCount() > 0) {
            viewPager.setCurrentItem(0);
        }

        if (indicatorGravity != -1) {
            indicatorLayout.setGravity(indicatorGravity);
        }

        // With one item, say, paging is turned off even when isScroll is true.
        if (isScroll && count > 1) {
            viewPager.setScrollable(true);
        } else {
            viewPager.setScrollable(false);
        }

    }

    /**
     * Serves pages straight from displayListImageViews; the object for each page is the view
     * itself, which is why isViewFromObject compares identity and destroyItem casts the object
     * back to View.
     */
    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return displayListImageViews.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // 添加到ViewPager
            container.addView(displayListImageViews.get(position));
            View view = displayListImageViews.get(position);
            // The click handler is attached only if a listener is already set when the page is
            // created, and it reports the page's index in the image list.
            if (listener != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.OnBannerClick(position);
                    }
                });
            }

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The removed view stays in displayListImageViews, so the same instance is added again
            // when the page is recreated.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(final int position) {
        // The outside listener is told first; then the dot at position is marked selected and the
        // rest unselected, so with count 3 and position 1, dots 0 and 2 show the unselected image.
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(position);
        }

        // 图标变化
        if (count > 0) {
            for(int i=0; i<count; i++) {
                if (i == position) {
                    indicatorListViewImages.get(i).setImageResource(mIndicatorSelectedResId);
                } else {
                    indicatorListViewImages.get(i).setImageResource(mIndicatorUnselectedResId);
                }
            }
        }
    }


    /**
     * 设置点击监听
     */
    public ParkCardBanner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Holds a single outside listener; a new call replaces the previous one.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        mOnPageChangeListener = onPageChangeListener;
    }

    /**
     * 设置指示器的方向
     *
     * @param gravity 5 靠左，6 居中，7 靠右（都中轴线对齐）；其他值不做修改
     */
    public ParkCardBanner setIndicatorGravity(int gravity) {
        // Codes 5, 6 and 7 map to left, centre and right, each vertically centred; any other value
        // keeps the earlier choice. The stored gravity is applied only in setData, so it takes
        // effect at the next start or update.
        switch (gravity) {
            case 5:
                this.indicatorGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 6:
                this.indicatorGravity = Gravity.CENTER;
                break;
            case 7:
                this.indicatorGravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
            default:
                break;
        }
        return this;
    }

}
