/*
 * Two View helpers. One sets a text view's background, text colour, text and enabled state in a
 * single call. The other renders a view into a bitmap and writes it to a path through
 * FileUtil.saveBitmap, returning that call's result.
 */
package com.aldemex.weexframe.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.bellelia.utils.FileUtil;

/**
 * View 的状态与截图
 */
public class ViewUtil {

    /**
     * 设置按钮的背景色、文字颜色、文字和可点击状态
     */
    public static void setViewColor(TextView view, int backgroundColor, int textColor, String text, boolean enable) {
        if (view == null) {
            return;
        }
        view.setBackgroundColor(backgroundColor);
        view.setTextColor(textColor);
        view.setText(text);
        view.setEnabled(enable);
    }

    /**
     * 把 View 画成图片保存到 path; 未布局的 View 按屏幕宽度测量布局后再画
     */
    public static boolean saveView(Activity activity, View view, String path) {
        if (activity == null || view == null) {
            return false;
        }
        // A view that was never laid out has zero size. It is measured at exactly the screen width
        // with unlimited height, then laid out at the origin so that draw has bounds.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Still empty after measuring, for example a view with no content, so no bitmap is
        // created.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        boolean saved = FileUtil.saveBitmap(bitmap, path);
        // The bitmap is recycled right after saveBitmap returns, so the save must be finished with
        // it by then.
        bitmap.recycle();
        return saved;
    }
}
