/*
 * Collects one picker request through chained setters and turns it into a MatisseActivity intent
 * in forResult. The intent is started from the fragment if Matisse holds one, otherwise from the
 * activity.
 */
package com.aldemex.plugin.image.media;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.aldemex.plugin.image.media.engine.ImageEngine;
import com.aldemex.plugin.image.media.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.Set;

/**
 * 一次选择的配置
 */
public final class SelectionCreator {

    private final Matisse mMatisse;
    private final Set<MimeType> mMimeTypes;
    private final boolean mMediaTypeExclusive;
    private boolean mShowSingleMediaType;
    private int mThemeId;
    private boolean mCountable;
    /**
     * Defaults to one item; maxSelectable refuses anything below 1.
     */
    private int mMaxSelectable = 1;
    private boolean mOriginalEnable;
    private ImageEngine mImageEngine;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        mMatisse = matisse;
        mMimeTypes = mimeTypes;
        mMediaTypeExclusive = mediaTypeExclusive;
    }

    /**
     * 只显示一种媒体类型
     */
    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        mShowSingleMediaType = showSingleMediaType;
        return this;
    }

    public SelectionCreator theme(int themeId) {
        mThemeId = themeId;
        return this;
    }

    /**
     * 是否按选择顺序显示序号
     */
    public SelectionCreator countable(boolean countable) {
        mCountable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        // Values below one fail at once: 0 throws, while 9 allows up to nine picks.
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        mMaxSelectable = maxSelectable;
        return this;
    }

    /**
     * 是否提供原图选项
     */
    public SelectionCreator originalEnable(boolean enable) {
        mOriginalEnable = enable;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        mImageEngine = imageEngine;
        return this;
    }

    /**
     * 打开选择界面
     *
     * @param type        1 图片，2 视频，3 图片和视频
     * @param requestCode 返回结果时的请求码
     */
    public void forResult(int type, int requestCode) {
        Activity activity = mMatisse.getActivity();
        if (activity == null) {
            // If the activity was collected, nothing is started and no result ever comes back.
            return;
        }
        ArrayList<String> mimeTypes = new ArrayList<>();
        // The set is flattened into MIME strings because the intent carries a string list; a set
        // from MimeType.of* yields them in enum order, so ofImage gives image/jpeg first.
        for (MimeType mimeType : mMimeTypes) {
            mimeTypes.add(mimeType.getMimeTypeName());
        }
        Intent intent = new Intent(activity, MatisseActivity.class);
        // The type, MIME strings, maximum count and theme id travel as extras; mThemeId is 0 when
        // theme was never called.
        intent.putExtra(MatisseActivity.EXTRA_TYPE, type);
        intent.putStringArrayListExtra(MatisseActivity.EXTRA_MIME_TYPES, mimeTypes);
        intent.putExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, mMaxSelectable);
        intent.putExtra(MatisseActivity.EXTRA_THEME, mThemeId);
        Fragment fragment = mMatisse.getFragment();
        // Starting from the fragment routes the result to the fragment's onActivityResult instead
        // of the activity's.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
