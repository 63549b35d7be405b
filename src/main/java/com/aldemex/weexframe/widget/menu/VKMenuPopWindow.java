/*
 * Collects entries and options through chained setters. On the first showAsDropDown it builds the
 * rows and a focusable popup around them, then reuses that popup on every later show. Entries,
 * size and the icon setting must therefore be set before the first show, because later changes are
 * not applied. The listener is read at click and dismiss time and can be changed at any point.
 * Each row reports its index and closes the popup, and every dismissal reports onMenuDismiss.
 */
package com.aldemex.weexframe.widget.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldemex.weexframe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 右上角的下拉菜单: 竖排的菜单项(可带图标), 点击一项后关闭
 */
public class VKMenuPopWindow {

    /**
     * 菜单项点击与菜单关闭
     */
    public interface OnMenuWindowListener {

        /**
         * position is the item's index in the order items were added through addMenuList.
         */
        void onMenuItemClick(int position);

        void onMenuDismiss();
    }

    private final Context context;
    /**
     * addMenuList appends, so repeated calls accumulate items, duplicates included.
     */
    private final List<PopMenuItem> menuList = new ArrayList<>();
    /**
     * Both sizes default to wrap content and are read only when the popup is first built.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * When false (the default), no icon is shown even for items that have one.
     */
    private boolean showIcon;
    private OnMenuWindowListener listener;
    private PopupWindow popupWindow;

    public VKMenuPopWindow(Context context) {
        this.context = context;
    }

    public VKMenuPopWindow addMenuList(List<PopMenuItem> list) {
        // A null list is ignored and the chain continues.
        if (list != null) {
            menuList.addAll(list);
        }
        return this;
    }

    public VKMenuPopWindow setWidth(int width) {
        this.width = width;
        return this;
    }

    public VKMenuPopWindow setHeight(int height) {
        this.height = height;
        return this;
    }

    public VKMenuPopWindow showIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    public VKMenuPopWindow setOnMenuItemClickListener(OnMenuWindowListener listener) {
        this.listener = listener;
        return this;
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        // Built lazily, on the first show only.
        if (popupWindow == null) {
            // The last argument makes the popup focusable, so it takes key events such as back.
            popupWindow = new PopupWindow(createContentView(), width, height, true);
            // A background drawable plus outside-touchable lets a touch outside the popup close
            // it; being transparent, it leaves the rounded white content background visible.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            // Fires on every dismissal, including the one that follows an item click.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (listener != null) {
                        listener.onMenuDismiss();
                    }
                }
            });
        }
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public void dismiss() {
        // Does nothing before the first show or while the popup is hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private View createContentView() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(4));
        content.setBackground(background);
        // Outer padding comes from dimension resources and is truncated to whole pixels.
        content.setPadding((int) context.getResources().getDimension(R.dimen.pop_bg_padding_left),
                (int) context.getResources().getDimension(R.dimen.pop_bg_padding_top),
                (int) context.getResources().getDimension(R.dimen.pop_bg_padding_right),
                (int) context.getResources().getDimension(R.dimen.pop_bg_padding_bottom));
        // Every row gets the same height from service_pop_item_height and spans the full width.
        int itemHeight = (int) context.getResources().getDimension(R.dimen.service_pop_item_height);
        for (int i = 0; i < menuList.size(); i++) {
            // Copied into a final local so that each click listener reports its own row index.
            final int position = i;
            PopMenuItem item = menuList.get(i);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(8), 0, dp(8), 0);
            // An icon view is added only when icons are enabled and the item has a resource;
            // otherwise the text starts at the row's left padding.
            if (showIcon && item.getIconRes() != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(item.getIconRes());
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(20), dp(20));
                iconParams.rightMargin = dp(10);
                row.addView(icon, iconParams);
            }
            TextView text = new TextView(context);
            text.setText(item.getText());
            text.setTextColor(Color.parseColor("#333333"));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.addView(text);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told before the popup closes, so onMenuItemClick always
                    // comes before onMenuDismiss.
                    if (listener != null) {
                        listener.onMenuItemClick(position);
                    }
                    dismiss();
                }
            });
            content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        return content;
    }

    /**
     * Converts dp to px with the display density and truncates, e.g. 20 dp at density 2.75 gives
     * 55.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
