/*
 * A frame that shows one image, given as a resource id, which Glide loads into the guideImage view
 * of the inflated guide_item layout; the constructors only call super, so nothing shows until init
 * runs.
 */
package com.aldemex.weexframe.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.aldemex.weexframe.R;

public class GuideItemView extends FrameLayout {
    private ImageView imageView;

    public GuideItemView(@NonNull Context context) {
        super(context);
    }

    public GuideItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call inflates guide_item again and attaches it to this frame, so calling it once per
     * view keeps a single image layer.
     */
    public void init(int resId) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.guide_item, this, true);
        imageView = view.findViewById(R.id.guideImage);
        Glide.with(getContext())
                .load(resId)
                .into(imageView);
    }
}
