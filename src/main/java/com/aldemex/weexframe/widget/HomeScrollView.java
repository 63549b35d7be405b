/*
 * Scroll view that paints a solid color behind its first child before normal drawing, and reports
 * each vertical scroll offset to one optional listener.
 */
package com.aldemex.weexframe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.aldemex.weexframe.R;

public class HomeScrollView extends ScrollView {
    private Rect scrollBounds=new Rect();
    private Paint scrollPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
  public HomeScrollView(Context context){
        this(context,null);
    }
    public HomeScrollView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public HomeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The fill color is read once, at construction.
        scrollPaint.setColor(getResources().getColor(R.color.home_background_color));
    }

    @Override
    protected int computeVerticalScrollRange() {
      return super.computeVerticalScrollRange();

    }

    @Override
    public void draw(Canvas canvas) {
        View first=getChildAt(0);
        // getChildAt(0) is null when there are no children, so nothing is painted for an empty
        // view.
        if(getChildCount()>0&&first!=null){
            // 在内容区域下方绘制背景色
            scrollBounds.set(0,first.getPaddingTop(),getWidth(),Math.max(first.getBottom(),getBottom()));
            canvas.drawRect(scrollBounds,scrollPaint);
        }
      // Called after the fill so the content paints over it.
      super.draw(canvas);
    }
    private OnScrollListener onScrollListener = null;
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
      super.onScrollChanged(l, t, oldl, oldt);
        if (this.onScrollListener != null) {
            // Only the new vertical offset is reported; horizontal scrolling is ignored.
            this.onScrollListener.onScroll(t);
        }
    }
  public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener=onScrollListener;
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
