// Stand-in for the unpublished NewbieGuide fork (com.app.hubert.ycguide): only the members this app calls.
package com.app.hubert.ycguide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.app.hubert.ycguide.NewbieGuide;
import com.app.hubert.ycguide.listener.OnGuideChangedListener;
import com.app.hubert.ycguide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the guide pages one after another in a layer over the activity's window, counts the
 * showings per label in the "NewbieGuide" SharedPreferences and tells the listener when the guide
 * is shown and removed.
 */
public class Controller {
    private static final int BACKGROUND_COLOR = 0xb2000000;

    private final Activity activity;
    private final String label;
    private final int showCounts;
    private final boolean alwaysShow;
    private final boolean onlyClickUpdateShowCount;
    private final List<GuidePage> guidePages;
    private final OnGuideChangedListener onGuideChangedListener;
    private final SharedPreferences sharedPreferences;

    private FrameLayout guideLayer;
    private int currentPage;
    private boolean showing;

    Controller(Builder builder) {
        activity = builder.activity;
        label = builder.label;
        showCounts = builder.showCounts;
        alwaysShow = builder.alwaysShow;
        onlyClickUpdateShowCount = builder.onlyClickUpdateShowCount;
        guidePages = new ArrayList<>(builder.guidePages);
        onGuideChangedListener = builder.onGuideChangedListener;
        sharedPreferences = activity.getSharedPreferences(NewbieGuide.TAG, Context.MODE_PRIVATE);
    }

    /**
     * Shows the first page, unless the guide is showing already, has no page, or has been shown
     * its number of times.
     */
    public void show() {
        if (showing || guidePages.isEmpty() || activity.isFinishing()) {
            return;
        }
        if (!alwaysShow && sharedPreferences.getInt(label, 0) >= showCounts) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        guideLayer = new FrameLayout(activity);
        guideLayer.setBackgroundColor(BACKGROUND_COLOR);
        guideLayer.setClickable(true);
        decorView.addView(guideLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        currentPage = 0;
        if (!onlyClickUpdateShowCount) {
            increaseShowCount();
        }
        showPage(guidePages.get(currentPage));
        if (onGuideChangedListener != null) {
            onGuideChangedListener.onShowed(this);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Takes the guide off the window and tells the listener.
     */
    public void remove() {
        if (!showing) {
            return;
        }
        showing = false;
        ViewGroup parent = (ViewGroup) guideLayer.getParent();
        if (parent != null) {
            parent.removeView(guideLayer);
        }
        guideLayer = null;
        if (onGuideChangedListener != null) {
            onGuideChangedListener.onRemoved(this);
        }
    }

    private void showPage(final GuidePage page) {
        guideLayer.removeAllViews();
        guideLayer.setOnClickListener(null);
        View pageView = LayoutInflater.from(activity).inflate(page.getLayoutResId(), guideLayer, false);
        guideLayer.addView(pageView);
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPageByClick(page);
            }
        };
        for (int id : page.getClickToDismissIds()) {
            View view = pageView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(dismissListener);
            }
        }
        if (page.isEverywhereCancelable()) {
            guideLayer.setOnClickListener(dismissListener);
        }
        if (page.getOnLayoutInflatedListener() != null) {
            page.getOnLayoutInflatedListener().onLayoutInflated(pageView, this);
        }
        if (page.getEnterAnimation() != null) {
            pageView.startAnimation(page.getEnterAnimation());
        }
    }

    private void dismissPageByClick(GuidePage page) {
        if (!showing) {
            return;
        }
        if (onlyClickUpdateShowCount && currentPage == guidePages.size() - 1) {
            increaseShowCount();
        }
        final Animation exitAnimation = page.getExitAnimation();
        if (exitAnimation == null || guideLayer.getChildCount() == 0) {
            nextPageOrRemove();
            return;
        }
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                exitAnimation.setAnimationListener(null);
                nextPageOrRemove();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        guideLayer.getChildAt(0).startAnimation(exitAnimation);
    }

    private void nextPageOrRemove() {
        if (!showing) {
            return;
        }
        if (currentPage < guidePages.size() - 1) {
            currentPage++;
            showPage(guidePages.get(currentPage));
        } else {
            remove();
        }
    }

    private void increaseShowCount() {
        sharedPreferences.edit().putInt(label, sharedPreferences.getInt(label, 0) + 1).apply();
    }
}
