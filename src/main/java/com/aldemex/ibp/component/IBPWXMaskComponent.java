/*
 * Weex container whose host view covers the content beneath it in one color and takes all taps,
 * turning each tap into a "click" event for JS. maskColor sets the color, and show and hide toggle
 * visibility; all three are no-ops until the host view exists.
 */
package com.aldemex.ibp.component;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.aldemex.ibp.widget.IBPWXMaskView;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

/**
 * 遮罩层：盖住下方内容并拦下点击，点击遮罩时发出 "click" 事件
 * 属性 maskColor（如 "#80000000"），方法 show() / hide()
 */
public class IBPWXMaskComponent extends WXVContainer<IBPWXMaskView> {

    /**
     * Used both as the initial color and as the fallback when maskColor fails to parse.
     */
    private static final int DEFAULT_MASK_COLOR = 0x80000000;

    public IBPWXMaskComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected IBPWXMaskView initComponentHostView(@NonNull Context context) {
        IBPWXMaskView maskView = new IBPWXMaskView(context);
        maskView.setBackgroundColor(DEFAULT_MASK_COLOR);
        // Being clickable, the mask consumes touches, so views underneath never receive them.
        maskView.setClickable(true);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fired with no payload, so JS learns only that the mask was tapped.
                fireEvent("click", null);
            }
        });
        return maskView;
    }

    @WXComponentProp(name = "maskColor")
    public void setMaskColor(String color) {
        if (getHostView() == null) {
            return;
        }
        try {
            getHostView().setBackgroundColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            // Any unparseable color string resets the mask to the default instead of keeping the
            // previous color.
            getHostView().setBackgroundColor(DEFAULT_MASK_COLOR);
        }
    }

    @JSMethod
    public void show() {
        if (getHostView() != null) {
            getHostView().setVisibility(View.VISIBLE);
        }
    }

    @JSMethod
    public void hide() {
        if (getHostView() != null) {
            // GONE takes the mask out of layout, so it stops blocking touches as well as drawing.
            getHostView().setVisibility(View.GONE);
        }
    }
}
