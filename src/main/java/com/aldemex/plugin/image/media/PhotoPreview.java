/*
 * Builds the intent for PhotoPagerActivity from a photo list, a start index and a delete-button
 * flag, and starts it for a result.
 */
package com.aldemex.plugin.image.media;

import android.app.Activity;
import android.content.Intent;

import com.aldemex.plugin.image.media.ui.PhotoPagerActivity;

import java.util.ArrayList;

/**
 * 图片预览入口：PhotoPreview.builder().setPhotos(...).setCurrentItem(i).start(activity)
 */
public class PhotoPreview {

    /**
     * Request code used by start(activity); check for it in onActivityResult unless a custom code
     * is given.
     */
    public static final int REQUEST_CODE = 666;

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {

        private ArrayList<String> photos = new ArrayList<>();
        /**
         * Defaults to 0, the first photo; it is passed on without a range check.
         */
        private int currentItem;
        private boolean showDeleteButton = true;

        /**
         * 本地路径或 http 地址
         */
        public PhotoPreviewBuilder setPhotos(ArrayList<String> photoPaths) {
            // The given list is kept, not copied, so edits to it before start are what gets sent;
            // null becomes an empty list.
            this.photos = photoPaths == null ? new ArrayList<String>() : photoPaths;
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
            return this;
        }

        public PhotoPreviewBuilder setShowDeleteButton(boolean showDeleteButton) {
            this.showDeleteButton = showDeleteButton;
            return this;
        }

        public void start(Activity activity) {
            start(activity, REQUEST_CODE);
        }

        /**
         * 删除后剩下的图片以 PhotoPagerActivity.KEY_SELECTED_PHOTOS 返回
         */
        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, PhotoPagerActivity.class);
            intent.putStringArrayListExtra(PhotoPagerActivity.EXTRA_PHOTOS, photos);
            intent.putExtra(PhotoPagerActivity.EXTRA_CURRENT_ITEM, currentItem);
            intent.putExtra(PhotoPagerActivity.EXTRA_SHOW_DELETE, showDeleteButton);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
