/*
 * Entry point for the media picker: it holds the caller weakly and hands off to SelectionCreator,
 * which builds the MatisseActivity intent; the picked paths are read back from the result intent.
 */
package com.aldemex.plugin.image.media;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.aldemex.plugin.image.media.ui.MatisseActivity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

/**
 * 媒体选择入口：Matisse.from(activity).choose(类型).xxx().forResult(type, requestCode)，
 * 选择结果在 onActivityResult 中用 obtainPathResult 取出
 */
public final class Matisse {

    /**
     * Weak references keep a pending builder from holding the activity alive; once the activity is
     * collected, forResult starts nothing.
     */
    private final WeakReference<Activity> mContext;
    private final WeakReference<Fragment> mFragment;

    private Matisse(Activity activity, Fragment fragment) {
        mContext = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    /**
     * @param mimeTypes          可选的类型
     * @param mediaTypeExclusive 是否只能选同一种类型
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes, mediaTypeExclusive);
    }

    /**
     * 选中文件的本地路径
     */
    public static List<String> obtainPathResult(Intent data) {
        // Null data gives null, not an empty list.
        return data == null ? null : data.getStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH);
    }

    Activity getActivity() {
        return mContext.get();
    }

    Fragment getFragment() {
        // May be null; forResult then starts the picker from the activity.
        return mFragment.get();
    }
}
