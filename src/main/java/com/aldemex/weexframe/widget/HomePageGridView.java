/*
 * Shows a list of ThirdServiceInfo items as ViewPager pages, each page a GridView holding one
 * pageSize slice of the list, with an optional row of dots below it. The constructor reads the XML
 * attributes and inflates the pager and dot container. setData then sizes the pager from the item
 * layout's height, builds one GridView and GridViewAdapter per page, and calls setCurrentItem,
 * which either builds the dots through setOvalLayout or clears them. The shared field curIndex
 * follows the shown page through a page-change listener and turns a tap inside a page into an
 * index in the whole list. The last item of the list is always drawn as a "more" entry.
 */
package com.aldemex.weexframe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.serviceapp.bean.ThirdServiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页的GridView：ViewPager的每一页用GridView展示ImageView和TextView
 */
public class HomePageGridView extends FrameLayout {

    public static final int DEFAULT_PAGE_SIZE = 8;
    public static final int DEFAULT_NUM_COUNT = 4;
    public static final boolean DEFAULT_IS_SHOW_INDICATOR = true;    //默认显示小圆点
    public static final int DEFAULT_INDICATOR_PADDING = 0;
    /**
     * Mapped by setData: 0 aligns the dots left, 1 centers them and 2 aligns them right.
     */
    public static final int DEFAULT_INDICATOR_GRAVITY = 1;
    public static final int DEFAULT_UN_SELECTED_INDICTOR = R.drawable.shape_dot_normal;
    public static final int DEFAULT_SELECTED_INDICTOR = R.drawable.shape_dot_selected;
    public static final int DEFAULT_ITEM_VIEW = R.layout.item_home_myservice;
    public static final int DEFAULT_VP_PADDING = 0;
    public static final int DEFAULT_INDICATOR_BACKGROUND = Color.WHITE;
    public static final int DEFAULT_VP_BACKGROUND = android.R.color.white;

    private int pageSize;
    private int numColumns = 0;
    private boolean isShowIndicator;
    private int selectedIndicator;
    private int unSelectedIndicator;
    private int indicatorBackground;
    private int mItemView;
    private int indicatorGravity;
    private int indicatorPadding;
    private int indicatorPaddingLeft;
    private int indicatorPaddingRight;
    private int indicatorPaddingTop;
    private int indicatorPaddingBottom;
    private int vpBackground;
    private int vpPadding;
    private List<ThirdServiceInfo> mDatas;

    private Context mContext;
    private LayoutInflater mInflater;
    private View mContentView;
    private LinearLayout mLlDot;
    private ViewPager mViewPager;
    /**
     * Number of pages built by the last setData; 0 before it runs.
     */
    private int pageCount;
    /**
     * Holds the GridViews, one per page, with page i at index i.
     */
    private List mPagerList;
    /**
     * Page the pager currently shows, kept by the page-change listener and reset to 0 by setData;
     * click positions are offset by it.
     */
    private int curIndex = 0;
    /**
     * Page last passed to setCurrentItem, whose dot is highlighted when the dots are built.
     */
    private int selectedPosition = 0;

    private OnItemClickListener mPageGridOnItemClickListener;

    public HomePageGridView(Context context) {
        this(context, null);
    }

    public HomePageGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read first because initViews applies vpPadding.
        initAttrs(context, attrs);
        initViews(context);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HomePageGridView);
        pageSize = ta.getInteger(R.styleable.HomePageGridView_pageSize, DEFAULT_PAGE_SIZE);
        numColumns = ta.getInteger(R.styleable.HomePageGridView_numColumns, DEFAULT_NUM_COUNT);
        isShowIndicator = ta.getBoolean(R.styleable.HomePageGridView_isShowIndicator, DEFAULT_IS_SHOW_INDICATOR);
        selectedIndicator = ta.getResourceId(R.styleable.HomePageGridView_selectedIndicator, DEFAULT_SELECTED_INDICTOR);
        unSelectedIndicator = ta.getResourceId(R.styleable.HomePageGridView_unSelectedIndicator, DEFAULT_UN_SELECTED_INDICTOR);
        mItemView = ta.getResourceId(R.styleable.HomePageGridView_itemView, DEFAULT_ITEM_VIEW);
        indicatorGravity = ta.getInt(R.styleable.HomePageGridView_indicatorGravity, DEFAULT_INDICATOR_GRAVITY);
        indicatorPaddingLeft = ta.getDimensionPixelOffset(R.styleable.HomePageGridView_indicatorPaddingLeft, DEFAULT_INDICATOR_PADDING);
        indicatorPaddingRight = ta.getDimensionPixelOffset(R.styleable.HomePageGridView_indicatorPaddingRight, DEFAULT_INDICATOR_PADDING);
        indicatorPaddingTop = ta.getDimensionPixelOffset(R.styleable.HomePageGridView_indicatorPaddingTop, DEFAULT_INDICATOR_PADDING);
        indicatorPaddingBottom = ta.getDimensionPixelOffset(R.styleable.HomePageGridView_indicatorPaddingBottom, DEFAULT_INDICATOR_PADDING);
        // -1 表示未设置统一的padding，使用各方向单独的padding
        indicatorPadding = ta.getDimensionPixelOffset(R.styleable.HomePageGridView_indicatorPadding, -1);
        indicatorBackground = ta.getColor(R.styleable.HomePageGridView_indicatorBackground, DEFAULT_INDICATOR_BACKGROUND);
        vpBackground = ta.getResourceId(R.styleable.HomePageGridView_vpBackground, DEFAULT_VP_BACKGROUND);
        vpPadding = ta.getDimensionPixelOffset(R.styleable.HomePageGridView_vpPadding, DEFAULT_VP_PADDING);
        ta.recycle();
    }

    private void initViews(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Attaches the layout to this frame; it must contain view_pager and ll_dot.
        mContentView = mInflater.inflate(R.layout.home_myservice_gridview, this, true);
        mViewPager = (ViewPager) mContentView.findViewById(R.id.view_pager);
        mViewPager.setPadding(vpPadding, vpPadding, vpPadding, vpPadding);
        mLlDot = (LinearLayout) mContentView.findViewById(R.id.ll_dot);
    }

    /**
     * 设置每页显示的条目数
     *
     * @param pageSize
     */
    public void setPageSize(int pageSize) {
        // Applies only at the next setData; adapters that are already built keep their own page
        // size.
        this.pageSize = pageSize;
    }

    public void setData(List<ThirdServiceInfo> mDatas) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Rows per page, rounded up, e.g. pageSize 8 with 4 columns gives 2 rows and pageSize 10
        // gives ceil(2.5) = 3.
        int rows = (int) Math.ceil((float) pageSize / numColumns);
        // Relies on the item layout's root declaring a fixed layout_height in pixels.
        int rowHeight = mInflater.inflate(mItemView, this, false).getLayoutParams().height;
        // Pager height is rows times row height plus padding on both sides, e.g. 2 * 200 + 2 * 16
        // = 432 px.
        params.height = rowHeight * rows;
        params.height += (vpPadding * 2);
        mViewPager.setLayoutParams(params);

        // Any other gravity value leaves the container's gravity unchanged.
        if (indicatorGravity == 0) {
            mLlDot.setGravity(Gravity.LEFT);
        } else if (indicatorGravity == 1) {
            mLlDot.setGravity(Gravity.CENTER);
        } else if (indicatorGravity == 2) {
            mLlDot.setGravity(Gravity.RIGHT);
        }
        if (indicatorPadding != -1) {
            mLlDot.setPadding(indicatorPadding, indicatorPadding, indicatorPadding, indicatorPadding);
        } else {
            mLlDot.setPadding(indicatorPaddingLeft, indicatorPaddingTop, indicatorPaddingRight, indicatorPaddingBottom);
        }
        this.mDatas = mDatas;
        // Pages, rounded up, e.g. 10 items with pageSize 8 gives 2 pages, and an empty list gives
        // 0 pages and no GridView; the list must not be null.
        pageCount = (int) Math.ceil(this.mDatas.size() * 1.0 / pageSize);
        mPagerList = new ArrayList();
        curIndex = 0;
        //初始化每个分页的GridView
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = new GridView(mContext);
            gridView.setNumColumns(numColumns);
            gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);//去掉边缘阴影
            GridViewAdapter adapter = new GridViewAdapter(mContext, this.mDatas, i, pageSize);
            gridView.setAdapter(adapter);
            mPagerList.add(gridView);
            // Maps the page-local position to the list using curIndex at tap time, e.g. position 2
            // on page 1 with pageSize 8 gives 10; indexes outside the list are dropped.
            adapter.setOnItemClickListener((position, tab) -> {
                int pos = position + curIndex * pageSize;
                if (mPageGridOnItemClickListener != null && this.mDatas != null) {
                    if (pos >= 0 && pos < this.mDatas.size()) {
                        ThirdServiceInfo info = this.mDatas.get(pos);
                        mPageGridOnItemClickListener.onItemClick(pos, info);
                    }
                }
            });
        }
        mViewPager.setAdapter(new ViewPagerAdapter(mPagerList));
        // New data may have fewer pages than before, so the old selection falls back to the first
        // page.
        if (selectedPosition >= pageCount) {
            selectedPosition = 0;
        }
        setCurrentItem(selectedPosition);
    }

    /**
     * 设置底部小圆点指示器
     */
    public void setOvalLayout() {
        // Clears the old dots so repeated calls don't append a second set.
        if (mLlDot.getChildCount() > 0) {
            mLlDot.removeAllViews();
        }
        for (int i = 0; i < pageCount; i++) {
            // Adds one dot per page, so child i of the container belongs to page i.
            mLlDot.addView(mInflater.inflate(R.layout.home_myservice_dot, null));
            ImageView iv = (ImageView) mLlDot.getChildAt(i).findViewById(R.id.v_dot);
            iv.setImageResource(unSelectedIndicator);
        }
        //设置当前页对应的圆点被选中
        ImageView select_iv = (ImageView) mLlDot.getChildAt(selectedPosition).findViewById(R.id.v_dot);
        select_iv.setImageResource(selectedIndicator);

        // Replaces the pager's single listener and moves the highlight from the curIndex dot to
        // the dot of the newly selected page.
        mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 取消圆点选中
                ImageView iv = (ImageView) mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot);
                iv.setImageResource(unSelectedIndicator);
                // 圆点选中
                ImageView select_iv = (ImageView) mLlDot.getChildAt(position).findViewById(R.id.v_dot);
                select_iv.setImageResource(selectedIndicator);
                curIndex = position;
            }
        });
    }

    /**
     * GridView 的onItemClick事件
     *
     * @param onPageGridItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onPageGridItemClickListener) {
        mPageGridOnItemClickListener = onPageGridItemClickListener;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setCurrentItem(int currentItem) {
        selectedPosition = currentItem;
        mViewPager.setCurrentItem(currentItem);
        // Dots are shown only when enabled and there is more than one page. Otherwise they are
        // removed, and a plain listener still keeps curIndex so taps map to the right page.
        if (isShowIndicator && pageCount > 1) {
            setOvalLayout();
        } else {
            //不显示时移除mLlDot中的全部圆点
            if (mLlDot.getChildCount() > 0) {
                mLlDot.removeAllViews();
            }
            mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    curIndex = position;
                }
            });
        }
    }

    public List<ThirdServiceInfo> getDatas() {
        return this.mDatas;
    }

    public ThirdServiceInfo getItem(int position) {
        // Indexes the whole list, not a page, and throws when out of range.
        return this.mDatas.get(position);
    }

    // 指引页面更改事件监听器
    class OnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    /**
     * Serves the prebuilt page views. instantiateItem returns the view itself as the page key,
     * which isViewFromObject then compares by identity.
     */
    class ViewPagerAdapter extends PagerAdapter {

        private List<View> mViewList;

        public ViewPagerAdapter(List<View> viewList) {
            mViewList = viewList;
        }

        // 销毁position位置的界面
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in the list for when the page comes back.
            container.removeView(mViewList.get(position));
        }

        // 实例化position位置的界面
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public int getCount() {
            if (mViewList == null)
                return 0;
            else
                return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Adapter for one page. Its curIndex is the fixed page number given at construction, which
     * shadows the outer field, and it offsets every position by curIndex * pageSize.
     */
    class GridViewAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<ThirdServiceInfo> mDatas;
        private int curIndex;
        private int pageSize;
        private HomePageGridView.OnItemClickListener mGridOnItemClickListener;

        public GridViewAdapter(Context context, List<ThirdServiceInfo> list, int curIndex, int pageSize) {
            inflater = LayoutInflater.from(context);
            mDatas = list;
            this.curIndex = curIndex;
            this.pageSize = pageSize;
        }

        public void setData(List<ThirdServiceInfo> list) {
            mDatas = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Full page unless this is the last page. With 10 items and pageSize 8, page 0 gets 8
            // and page 1 gets 10 - 8 = 2; with exactly 16 items, page 1 gets 16 - 8 = 8.
            return mDatas.size() > (curIndex + 1) * pageSize ? pageSize : (mDatas.size() - curIndex * pageSize);
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position + curIndex * pageSize);
        }

        @Override
        public long getItemId(int position) {
            return position + curIndex * pageSize;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Inflates and caches the child views only for a new row; a recycled view reuses the
            // holder stored in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(mItemView, parent, false);
                holder = new ViewHolder();
                holder.itemView = convertView;
                holder.iv = (ImageView) convertView.findViewById(R.id.im_item_icon);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_item_name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Absolute index of this cell in the whole list.
            final int pos = position + curIndex * pageSize;
            final ThirdServiceInfo info = mDatas.get(pos);
            RequestOptions requestOptions = new RequestOptions().dontAnimate().priority(Priority.HIGH).skipMemoryCache(false);
            // The list's last item is drawn as the "more" entry whatever its own fields hold, with
            // a fixed icon and label.
            if (pos == mDatas.size() - 1) {
                //最后一项 “更多的”item
                holder.iv.setImageAlpha(0xFF);
                holder.tv.setTextColor(mContext.getResources().getColor(R.color.color_title));
                Glide.with(mContext).load(R.drawable.widget_ic_more).apply(requestOptions).into(holder.iv);
                holder.tv.setText(R.string.yc_more);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mGridOnItemClickListener != null) {
                            // Passes the page-local position with a null item; the listener set in
                            // setData turns it into a list index.
                            mGridOnItemClickListener.onItemClick(position, null);
                        }
                    }
                });
            } else {
                //默认的服务
                if (info.isServiceEnable()) {
                    holder.iv.setImageAlpha(0xFF);
                    holder.tv.setTextColor(mContext.getResources().getColor(R.color.color_title));
                } else {
                    holder.iv.setImageAlpha((int) (0xFF * 0.3));
                    holder.tv.setTextColor(mContext.getResources().getColor(R.color.app_text_color_level3));
                }
                Glide.with(mContext).load(info.getIconLoc()).apply(requestOptions).into(holder.iv);
                holder.tv.setText(info.getName());
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mGridOnItemClickListener != null) {
                            mGridOnItemClickListener.onItemClick(position, null);
                        }
                    }
                });
            }

            return convertView;
        }

        class ViewHolder {
            public View itemView;
            public ImageView iv;
            public TextView tv;
        }

        public void setOnItemClickListener(HomePageGridView.OnItemClickListener onItemClickListener) {
            mGridOnItemClickListener = onItemClickListener;
        }

    }

    /**
     * GridView 的onItemClick事件
     */
    public interface OnItemClickListener {

        /**
         * Through setData's listener, current_item is the index in the whole list and tab is the
         * item at that index.
         */
        void onItemClick(int current_item, @Nullable ThirdServiceInfo tab);
    }

}
