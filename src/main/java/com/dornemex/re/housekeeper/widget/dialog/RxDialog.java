/*
 * Base dialog with no title and a transparent window background. It sets the dim amount and screen
 * position; dialogs pinned to the top or bottom are stretched to full width. Subclasses set their
 * own content view after calling a constructor.
 */
package com.dornemex.re.housekeeper.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

/**
 * 对话框基类：无标题、透明背景；可指定背景变暗程度和显示位置（如底部弹出）
 */
public class RxDialog extends AppCompatDialog {

    public RxDialog(Context context) {
        super(context);
        initWindow(0.5f, Gravity.CENTER);
    }

    public RxDialog(Context context, int themeResId) {
        super(context, themeResId);
        initWindow(0.5f, Gravity.CENTER);
    }

    /**
     * @param alpha   背景变暗程度，0为不变暗，1为全黑
     * @param gravity 对话框在屏幕上的位置
     */
    public RxDialog(Context context, float alpha, int gravity) {
        super(context);
        initWindow(alpha, gravity);
    }

    private void initWindow(float alpha, int gravity) {
        // The window feature must be requested before content is added. Doing it here lets
        // subclasses call setContentView after super.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // A transparent window background means only the content view's own background is visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = alpha;
        lp.gravity = gravity;
        // Top and bottom dialogs span the full width; other gravities keep the default width.
        if (gravity == Gravity.BOTTOM || gravity == Gravity.TOP) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        window.setAttributes(lp);
        // FLAG_DIM_BEHIND is what makes dimAmount take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
