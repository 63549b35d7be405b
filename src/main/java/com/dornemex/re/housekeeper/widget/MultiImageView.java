/*
 * Lays out a list of image URLs as a vertical grid of square, center-cropped thumbnails loaded
 * with Glide, and reports taps by index. setList stores the list and, once a width is known,
 * derives thumbnail sizes and rebuilds the children; until then initView adds only an empty
 * placeholder. onMeasure records the first exact width into MAX_WIDTH and re-runs setList, so the
 * real grid is built during a later measure pass. Because MAX_WIDTH is static, the first width
 * measured is reused by every instance.
 */
package com.dornemex.re.housekeeper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dornemex.lib.utils.Utils;
import com.dornemex.re.housekeeper.R;

import java.util.List;

public class MultiImageView extends LinearLayout {
    private List<String> imagesList;
    /**
     * Shared by all instances; 0 means no width has been measured yet.
     */
    public static int MAX_WIDTH;
    private int pxMoreWandH = 0;//多张图的宽高
    private int pxImagePadding = Utils.dip2px(3);//图片间的间距
    /**
     * Recomputed in initView: 2 for exactly four images, otherwise 3.
     */
    private int MAX_PER_ROW_COUNT = 3;//每行显示最大的数量
    private LayoutParams onePicPara;
    private LayoutParams morePara, moreParaColumnFirst, rowPara;
    private int pxOneMaxWandH;//单张图最大允许宽高
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int index);
    }

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(List<String> lists) throws IllegalArgumentException {
        if (lists == null) {
            throw new IllegalArgumentException("imageList is null...");
        }
        imagesList = lists;
        // Thumbnail side is a third of the width left after two gaps; e.g. MAX_WIDTH 1080 and
        // padding 9 give (1080 - 18) / 3 = 354.
        if (MAX_WIDTH > 0) {
            pxMoreWandH = (MAX_WIDTH - pxImagePadding * 2) / 3;
            pxOneMaxWandH = MAX_WIDTH * 2 / 3;
            initImageLayoutParams();
        }
        initView();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs only until a width is captured; after that, later measure passes skip the rebuild.
        if (MAX_WIDTH == 0) {
            int width = measureWidth(widthMeasureSpec);
            if (width > 0) {
                MAX_WIDTH = width;
                if (imagesList != null && imagesList.size() > 0) {
                    // Rebuilds the grid now that sizes can be computed, replacing the placeholder
                    // view.
                    setList(imagesList);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Determines the width of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int measureWidth(int measureSpec) {
        // Yields the spec size only in EXACTLY mode; in AT_MOST, the min with the starting 0 stays
        // 0, and UNSPECIFIED also returns 0, so onMeasure keeps waiting for an exact spec.
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    /**
     * 初始化图片的布局大小
     */
    private void initImageLayoutParams() {
        onePicPara = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // The first column has no left margin and later columns carry a left margin of one gap, so
        // a full row of three fills MAX_WIDTH exactly: 3 * 354 + 2 * 9 = 1080.
        moreParaColumnFirst = new LayoutParams(pxMoreWandH, pxMoreWandH);// 多张图时宽高
        morePara = new LayoutParams(pxMoreWandH, pxMoreWandH);
        morePara.setMargins(pxImagePadding, 0, 0, 0);//设置外边距

        rowPara = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 初始化View
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Clears earlier children so that repeated setList calls don't stack grids on top of each
        // other.
        removeAllViews();
        if (MAX_WIDTH == 0) {
            //宽度未测量时先放一个占位View
            addView(new View(getContext()));
            return;
        }
        if (imagesList == null || imagesList.size() == 0) {
            return;
        }

        if (imagesList.size() == 1) {
            addView(createImageView(0, false));

        } else {
            int allCount = imagesList.size();


            //四张图时每行两张，否则每行三张
            if (allCount == 4) {
                MAX_PER_ROW_COUNT = 2;
            } else {
                MAX_PER_ROW_COUNT = 3;
            }


            // Ceiling division: 7 images at 3 per row give 2 + 1 = 3 rows; 4 images at 2 per row
            // give 2 rows.
            int lineCount = allCount / MAX_PER_ROW_COUNT + (allCount % MAX_PER_ROW_COUNT > 0 ? 1 : 0);//行数


            for (int line = 0; line < lineCount; line++) {
                LinearLayout lineLayout = new LinearLayout(getContext());
                lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                lineLayout.setLayoutParams(rowPara);
                if (line != 0) {
                    // Rows after the first get a top padding equal to the image gap.
                    lineLayout.setPadding(0, pxImagePadding, 0, 0);
                }

                // Only the last row may be partial: for 7 images it holds 7 % 3 = 1; every earlier
                // row is forced to be full.
                int columnCount = allCount % MAX_PER_ROW_COUNT == 0 ? MAX_PER_ROW_COUNT : allCount % MAX_PER_ROW_COUNT;//每行的列数
                if (line != lineCount - 1) {
                    columnCount = MAX_PER_ROW_COUNT;
                }
                addView(lineLayout);

                int start = line * MAX_PER_ROW_COUNT;
                for (int column = 0; column < columnCount; column++) {
                    lineLayout.addView(createImageView(start + column, true));
                }

            }

        }
    }


    private ImageView createImageView(int position, boolean isMultiImage) {
        final String url = imagesList.get(position);
        ImageView imageView = new ColorFilterImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The index modulo the row size gives the column, so index 0, including a single image,
        // takes the margin-free params.
        LayoutParams params = position % MAX_PER_ROW_COUNT == 0 ? moreParaColumnFirst : morePara;
        imageView.setLayoutParams(params);
        // The id is derived from the URL's hash, so duplicate URLs give equal ids.
        imageView.setId(url.hashCode());

        imageView.setOnClickListener(new ImageOnClickListener(position));
        imageView.setBackgroundColor(getResources().getColor(R.color.im_font_color_text_hint));

        Glide.with(getContext())
                .load(url)
                .into(imageView);

        return imageView;
    }

    /**
     * Captures the image's index in imagesList when the view is built and forwards it, with the
     * clicked view, to the registered listener if there is one.
     */
    private class ImageOnClickListener implements OnClickListener {
        private int position;

        public ImageOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        }
    }

}
