/*
 * Weex container that shifts its children vertically as the page scrolls, so they move more slowly
 * than the container. The container's window Y when first laid out is stored in initialTop. Every
 * scroll in the window, and every parallaxRate change, recomputes the children's translation from
 * the distance moved since then, multiplied by the rate.
 */
package com.aldemex.ibp.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

/**
 * 视差容器：页面滚动时，里面的内容按 parallaxRate 的比例比页面慢（0 不跟随修正，1 固定不动）
 */
public class IBPWXParallaxComponent extends WXVContainer<FrameLayout> {

    private float parallaxRate = 0.5F;
    /**
     * Integer.MIN_VALUE marks that no baseline position has been recorded yet.
     */
    private int initialTop = Integer.MIN_VALUE;

    public IBPWXParallaxComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        final FrameLayout frameLayout = new FrameLayout(context);
        // Clipping hides the parts of children pushed outside the container by the translation.
        frameLayout.setClipChildren(true);
        // The tree observer reports scrolls anywhere in the window, so no specific scrolling
        // parent has to be found.
        frameLayout.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                applyParallax(frameLayout);
            }
        });
        return frameLayout;
    }

    @WXComponentProp(name = "parallaxRate")
    public void setParallaxRate(float rate) {
        // Clamped to [0, 1]: for example, 1.5 becomes 1 and -0.2 becomes 0.
        parallaxRate = Math.max(0F, Math.min(1F, rate));
        if (getHostView() != null) {
            applyParallax(getHostView());
        }
    }

    /**
     * 按容器相对首次位置的滚动距离平移子视图
     */
    void applyParallax(ViewGroup host) {
        int[] location = new int[2];
        host.getLocationInWindow(location);
        if (initialTop == Integer.MIN_VALUE) {
            // The baseline is taken only once the view is attached and laid out; earlier positions
            // are not final.
            if (host.getWindowToken() == null || host.isLayoutRequested()) {
                return;
            }
            initialTop = location[1];
        }
        // Example: initialTop 500, now at 300, rate 0.5 gives offset (500 - 300) * 0.5 = 100, so
        // the children move up 100 px instead of 200. At rate 1 they stay fixed on screen.
        float offset = (initialTop - location[1]) * parallaxRate;
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            // Every child gets the same offset, replacing any earlier translation.
            child.setTranslationY(offset);
        }
    }
}
