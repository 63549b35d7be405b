/*
 * Tab button that builds its whole layout in code. A frame holds two stacked icons with a badge
 * over their top-right corner, and a label sits below. One ratio passed to setIconAlpha
 * cross-fades the two icons and blends the label between the normal and selected colours.
 * showNumber and removeShow toggle the badge; icons, text and colours come from the AlphaTabView
 * styleable attributes.
 */
package com.aldemex.weexframe.navigator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aldemex.weexframe.R;

/**
 * 底部导航的一个标签: 图标在上、文字在下; 选中程度(0-1)让未选中图标淡出、选中图标淡入, 文字颜色随之过渡;
 * 图标右上角可显示未读数或小红点
 */
public class AlphaTabView extends LinearLayout {

    private static final int BADGE_MAX_NUMBER = 99;

    private final ImageView iconNormalView;
    private final ImageView iconSelectedView;
    private final TextView textView;
    private final TextView badgeView;
    private final int textColorNormal;
    private final int textColorSelected;

    public AlphaTabView(Context context) {
        this(context, null);
    }

    public AlphaTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Missing icon attributes resolve to resource 0, and missing colours fall back to the
        // defaults given below. The array is recycled once every value has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AlphaTabView);
        int iconNormal = a.getResourceId(R.styleable.AlphaTabView_alphaTabIconNormal, 0);
        int iconSelected = a.getResourceId(R.styleable.AlphaTabView_alphaTabIconSelected, 0);
        String text = a.getString(R.styleable.AlphaTabView_alphaTabText);
        textColorNormal = a.getColor(R.styleable.AlphaTabView_alphaTabTextColorNormal, Color.parseColor("#999999"));
        textColorSelected = a.getColor(R.styleable.AlphaTabView_alphaTabTextColorSelected,
                ContextCompat.getColor(context, R.color.app_color_brand));
        a.recycle();

        FrameLayout iconLayout = new FrameLayout(context);
        int iconSize = dp(24);
        iconNormalView = new ImageView(context);
        iconNormalView.setImageResource(iconNormal);
        iconLayout.addView(iconNormalView, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));
        iconSelectedView = new ImageView(context);
        iconSelectedView.setImageResource(iconSelected);
        // Added after the normal icon, so the selected icon is drawn on top of it in the same
        // centred 24dp square.
        iconLayout.addView(iconSelectedView, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));
        badgeView = new TextView(context);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setMinWidth(dp(16));
        badgeView.setPadding(dp(3), 0, dp(3), 0);
        GradientDrawable badgeBackground = new GradientDrawable();
        badgeBackground.setColor(Color.parseColor("#FF3B30"));
        badgeBackground.setCornerRadius(dp(8));
        badgeView.setBackground(badgeBackground);
        badgeView.setVisibility(GONE);
        // The badge is 16dp tall with an 8dp corner radius, half its height, so it forms a pill.
        // Its 16dp minimum width keeps a single digit round.
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.END);
        iconLayout.addView(badgeView, badgeParams);
        // The icon frame is 24dp wider and 4dp taller than the icon, which leaves room for the
        // top-right badge.
        addView(iconLayout, new LayoutParams(iconSize + dp(24), iconSize + dp(4)));

        textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Starts unselected: the normal icon opaque, the selected icon transparent and the label
        // in the normal colour.
        setIconAlpha(0f);
    }

    /**
     * @param alpha 选中程度, 0 为未选中, 1 为选中
     */
    public void setIconAlpha(float alpha) {
        // Out-of-range input is clamped, so 1.3 acts as 1 and -0.2 acts as 0.
        float ratio = Math.max(0f, Math.min(1f, alpha));
        iconNormalView.setAlpha(1f - ratio);
        iconSelectedView.setAlpha(ratio);
        textView.setTextColor(blendColor(textColorNormal, textColorSelected, ratio));
    }

    /**
     * Only sets the view's selected state. Icons and label colour change only through
     * setIconAlpha.
     */
    public void setTabViewSelect(boolean select) {
        setSelected(select);
    }

    /**
     * 显示未读数, 超过 99 显示 99+; 0 及以下时隐藏
     */
    public void showNumber(int number) {
        if (number <= 0) {
            removeShow();
            return;
        }
        // For example, 100 shows 99+, while 99 and 5 show as they are.
        badgeView.setText(number > BADGE_MAX_NUMBER ? BADGE_MAX_NUMBER + "+" : String.valueOf(number));
        badgeView.setVisibility(VISIBLE);
    }

    /**
     * 去掉未读数和小红点
     */
    public void removeShow() {
        // The text is cleared as well as hidden, so no stale number remains.
        badgeView.setText("");
        badgeView.setVisibility(GONE);
    }

    private static int blendColor(int from, int to, float ratio) {
        float inverse = 1 - ratio;
        // Each channel is interpolated linearly and truncated. For example, red going from 0 to
        // 200 at ratio 0.25 gives 50.
        int a = (int) (Color.alpha(from) * inverse + Color.alpha(to) * ratio);
        int r = (int) (Color.red(from) * inverse + Color.red(to) * ratio);
        int g = (int) (Color.green(from) * inverse + Color.green(to) * ratio);
        int b = (int) (Color.blue(from) * inverse + Color.blue(to) * ratio);
        return Color.argb(a, r, g, b);
    }

    private int dp(float value) {
        // Converts dp to pixels with the display density, dropping any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
