/*
 * Extends the classic refresh header with one extra text view, added after the header's own
 * children. The view stays hidden until setParkText gives it text.
 */
package com.aldemex.weexframe.widget.homepullextend;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * 首页下拉刷新的头部: 在刷新提示后显示进入停车卡/通行码的提示
 */
public class HomeClassicsHeader extends ClassicsHeader {

    private final TextView mParkText;

    public HomeClassicsHeader(Context context) {
        // Delegates so that both constructors create mParkText.
        this(context, null);
    }

    public HomeClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mParkText = new TextView(context);
        mParkText.setTextColor(Color.DKGRAY);
        mParkText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Stays hidden until setParkText receives non-empty text.
        mParkText.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        // Added after the superclass constructor has built its own children; the left margin is 10
        // dp converted to px by density.
        addView(mParkText, params);
    }

    /**
     * 下拉进入停车页的提示, 空文字时隐藏
     */
    public void setParkText(String text) {
        mParkText.setText(text);
        // Null or empty text hides the view, so it leaves no blank gap.
        mParkText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
