/*
 * Builds an in-memory list of device images from the MediaStore, each paired with its thumbnail
 * path when one exists. The instance from getHelper must be given a Context through init before
 * any build runs, because every query goes through the ContentResolver taken there. Each build
 * first loads thumbnail paths into a SparseArray keyed by image id. It then walks the images
 * newest first and looks each id up in that array. The list and the thumbnail map are fields
 * reused across builds, and getImagesBucketList returns that same list object.
 */
package com.dornemex.re.housekeeper.improve.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;

import com.dornemex.re.housekeeper.improve.photo.bean.PicItem;

import java.util.ArrayList;
import java.util.List;

public class PicHelper {
    /**
     * Created lazily on the first getHelper call and reused after that.
     */
    private static PicHelper instance = null;
    // 定义一个ContentResolver对象
    ContentResolver contentResolver;
    // 获取Android中的缩略图列表
    SparseArray<String> thumbnailList = new SparseArray<>();
    /**
     * Filled by buildImagesBucketList and handed to callers as the same object, so a later build
     * clears and refills what they already hold.
     */
    List<PicItem> picList = new ArrayList<>();
    /**
     * Set to true only when the image query gets past its row loop without an exception.
     */
    boolean hasBuildImagesBucketList = false;
    Context context;

    private PicHelper() {

    }

    public static PicHelper getHelper() {
        if (instance == null) {
            instance = new PicHelper();
        }
        return (instance);
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        // Only the first context is kept; later calls leave both the context and the resolver
        // unchanged.
        if (this.context == null) {
            this.context = context;
            contentResolver = context.getContentResolver();
        }
    }

    /**
     * Maps each image id to its thumbnail file path. If several thumbnail rows share an image id,
     * put overwrites the earlier entry, so the last row read wins. Any failure, such as a null
     * cursor, is printed and keeps the rows added before it.
     */
    private void getThumbnail() {
        Cursor cursor = null;
        // 构造缩略图索引的查询条件
        String[] projection = {MediaStore.Images.Thumbnails._ID,
                MediaStore.Images.Thumbnails.IMAGE_ID,
                MediaStore.Images.Thumbnails.DATA};
        try {
            // 开始查询缩略图的索引
            cursor = contentResolver
                    .query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                            projection, null, null, null);
            if (cursor.moveToFirst()) {
                int thumbIdIdx = cursor
                        .getColumnIndex(MediaStore.Images.Thumbnails._ID);
                int imageIdIdx = cursor
                        .getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
                int thumbPathIdx = cursor
                        .getColumnIndex(MediaStore.Images.Thumbnails.DATA);
                do {
                    int thumbId = cursor.getInt(thumbIdIdx);
                    int imageId = cursor.getInt(imageIdIdx);
                    String thumbPath = cursor.getString(thumbPathIdx);
                    thumbnailList.put(imageId, thumbPath);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void buildImagesBucketList() {
        // Both collections are cleared so that repeated builds do not pile up duplicates or keep
        // thumbnails of images that no longer exist.
        picList.clear();
        thumbnailList.clear();
        long startTime = System.currentTimeMillis();
        // 得到缩略图的列表
        getThumbnail();
        Cursor cursor = null;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE};
        try {
            // Sorting by DATE_ADDED descending puts the newest images first in picList.
            cursor = contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor.moveToFirst()) {
                // 获取指定列的索引
                int photoIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                // 获取图片路径的列的索引
                int photoPathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // 获取图片大小的列索引
                int photoSizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
                do {
                    // 获取图片的ID
                    int id = cursor.getInt(photoIdIndex);
                    // 获取图片的路径名
                    String path = cursor.getString(photoPathIndex);
                    // 获取图片大小
                    int sizeL = cursor.getInt(photoSizeIndex);
                    // Keeps only images larger than 10 KB (10240 bytes): an 8000-byte image is
                    // skipped and a 20000-byte one is added.
                    if (sizeL > 1024 * 10) {
                        PicItem entity = new PicItem();
                        entity.imageId = id;
                        entity.imagePath = path;
                        // SparseArray.get returns null when the image has no thumbnail row, so
                        // thumbnailPath may be null.
                        entity.thumbnailPath = thumbnailList.get(id);
                        picList.add(entity);
                    }
                } while (cursor.moveToNext());
            }
            hasBuildImagesBucketList = true;
            long endTime = System.currentTimeMillis();
            Log.e("picture", "use time: " + (endTime - startTime) + " ms");
            // Logs the total row count next to the kept count; the difference is the number of
            // images dropped by the size filter.
            Log.e("picture", "size:" + cursor.getCount() + ":" + picList.size());
        } catch (Exception e) {
            // Errors are only logged: picList keeps the items added before the failure, and
            // hasBuildImagesBucketList stays false on a first build.
            Log.e("picture", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Rebuilds from the MediaStore on every call and returns the shared picList.
     */
    public List<PicItem> getImagesBucketList(boolean refresh) {
        buildImagesBucketList();
        return picList;

    }
}
