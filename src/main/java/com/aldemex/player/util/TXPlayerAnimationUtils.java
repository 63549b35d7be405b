package com.aldemex.player.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 控制条的淡入淡出
 */
public class TXPlayerAnimationUtils {

    /**
     * 按 visibility 淡入显示或淡出隐藏 view
     *
     * @param visibility View.VISIBLE 淡入，其他值淡出后设为该值
     * @param duration   动画时长(毫秒)
     */
    public static void showAndHiddenAnimation(final View view, final int visibility, long duration) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (visibility == View.VISIBLE) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setAlpha(0F);
                view.setVisibility(View.VISIBLE);
            }
            view.animate().alpha(1F).setDuration(duration).setListener(null).start();
        } else {
            view.animate().alpha(0F).setDuration(duration).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(visibility);
                    view.setAlpha(1F);
                }
            }).start();
        }
    }
}
