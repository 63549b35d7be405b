/*
 * Reads every image row from the external MediaStore, newest first. Rows whose path is missing or
 * whose file is no longer on disk are dropped, and the rest are grouped by bucket id. A single
 * shared instance holds the application context. init must be called before either getter, since
 * each call runs a fresh query through that context.
 */
package com.dornemex.re.housekeeper.widget.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dornemex.re.housekeeper.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 从系统媒体库读取手机里的图片，按文件夹分组
 */
public class AlbumHelper {

    private static AlbumHelper instance;
    /**
     * Set once, by the first init call; later calls keep the first application context.
     */
    private Context mContext;

    private AlbumHelper() {
    }

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
    }

    /**
     * 所有图片，最新的在前
     */
    public ArrayList<ImageItem> getImagesList() {
        ArrayList<ImageItem> list = new ArrayList<ImageItem>();
        // Concatenates bucket by bucket, so images are newest first only within each bucket.
        // Buckets follow the order of their newest image.
        for (ImageBucket bucket : query().values()) {
            list.addAll(bucket.imageList);
        }
        return list;
    }

    /**
     * 按文件夹分组的图片
     */
    public ArrayList<ImageBucket> getBucketList() {
        return new ArrayList<ImageBucket>(query().values());
    }

    private LinkedHashMap<String, ImageBucket> query() {
        // The map's insertion order is the order in which each bucket's first, and therefore
        // newest, image was seen.
        LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
        ContentResolver resolver = mContext.getContentResolver();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                return buckets;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Media rows can point to deleted files; skipping them keeps stale paths out of
                // the results.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                ImageBucket bucket = buckets.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    bucket.imageList = new ArrayList<ImageItem>();
                    buckets.put(bucketId, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                item.imagePath = path;
                // The full image path doubles as the thumbnail path; no separate thumbnail is
                // looked up.
                item.thumbnailPath = path;
                bucket.imageList.add(item);
                bucket.count = bucket.imageList.size();
            }
        } catch (SecurityException e) {
            // A SecurityException ends the scan and returns the buckets gathered so far; the
            // finally block still closes the cursor.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return buckets;
    }
}
