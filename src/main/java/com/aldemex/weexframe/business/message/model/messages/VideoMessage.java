/*
 * Wraps a video chat message built on the IM SDK's TIMMessage, whose first element is a
 * TIMVideoElem that carries the video, a snapshot image and their metadata. Outgoing messages are
 * built from local files: one constructor extracts the thumbnail and duration itself, the other is
 * given a snapshot and a duration. Incoming or stored messages are wrapped as they are. When shown
 * in a chat row, the snapshot is drawn into the bubble. Once the video file is in the local cache
 * under its uuid, a tap opens VideoActivity with that cached path.
 */
package com.aldemex.weexframe.business.message.model.messages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellelia.utils.FileUtil;
import com.bellelia.utils.YCResourcesUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSnapshot;
import com.tencent.imsdk.TIMVideo;
import com.tencent.imsdk.TIMVideoElem;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.activity.VideoActivity;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.message.adapter.ChatViewHolder;
import com.aldemex.weexframe.util.MediaUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoMessage extends Message {

    private static final String TAG = "VideoMessage";

    /**
     * Wraps an existing SDK message unchanged; showMessage later assumes its element 0 is a
     * TIMVideoElem.
     */
    public VideoMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Builds an outgoing message from a name that FileUtil.getCacheFilePath turns into a full
     * path, resolved again for the thumbnail and the duration lookup.
     */
    public VideoMessage(String path) {
        message = new TIMMessage();
        TIMVideoElem elem = new TIMVideoElem();
        elem.setVideoPath(FileUtil.getCacheFilePath(path));
        // MINI_KIND requests a small thumbnail; the result is null when no frame can be taken, and
        // the checks below then leave the snapshot path, height and width unset.
        Bitmap snapBitmap = ThumbnailUtils.createVideoThumbnail(FileUtil.getCacheFilePath(path), MediaStore.Video.Thumbnails.MINI_KIND);
        // The snapshot file name is the current local time to the second: eight date digits, an
        // underscore and six time digits.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String fileName = dateformat.format(new Date());
        if (snapBitmap != null) elem.setSnapshotPath(FileUtil.createFile(snapBitmap, fileName));
        TIMSnapshot timSnapshot = new TIMSnapshot();
        timSnapshot.setType("PNG");
        if (snapBitmap != null) {
            timSnapshot.setHeight(snapBitmap.getHeight());
            timSnapshot.setWidth(snapBitmap.getWidth());
        }
        TIMVideo video = new TIMVideo();
        video.setType("MP4");
        long dur = MediaUtil.getInstance().getDuration(FileUtil.getCacheFilePath(path));
        video.setDuaration(dur);
        elem.setSnapshot(timSnapshot);
        elem.setVideo(video);
        message.addElement(elem);
    }

    /**
     * Builds an outgoing message when the snapshot file and duration are already known; snapshot
     * width and height stay 0 unless the image bounds can be read.
     */
    public VideoMessage(String videoPath, String snapPath, long duration) {
        message = new TIMMessage();
        TIMVideoElem elem = new TIMVideoElem();
        elem.setVideoPath(videoPath);
        elem.setSnapshotPath(snapPath);
        TIMSnapshot timSnapshot = new TIMSnapshot();
        int width = 0, height = 0;
        if (videoPath != null && new File(snapPath).exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth
            // and outHeight, so the image is measured without loading its pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(snapPath, options);
            height = options.outHeight;
            width = options.outWidth;
        }
        timSnapshot.setType("PNG");
        timSnapshot.setHeight(height);
        timSnapshot.setWidth(width);
        TIMVideo video = new TIMVideo();
        video.setType("MP4");
        video.setDuaration(duration);
        elem.setSnapshot(timSnapshot);
        elem.setVideo(video);
        message.addElement(elem);
    }

    @Override
    public View showMessage(final ChatViewHolder holder, final Context context) {
        // Returns null without drawing when the holder has no bubble or the message is revoked;
        // clearView runs before the revoke check, so a revoked message still leaves an emptied
        // bubble.
        final ViewGroup parent = getBubbleView(holder);
        if( parent == null ) return null;
        clearView(parent);
        if(checkRevoke(holder))return null;
        TIMVideoElem elem = (TIMVideoElem) message.getElement(0);
        // Only Sending and SendSucc draw anything; for any other status the bubble stays empty and
        // only the status is shown below.
        switch (message.status()) {
            case Sending:
                BitmapFactory.Options options = new BitmapFactory.Options();
                // While sending, the snapshot is read from the local path set by a constructor; if
                // decoding fails the bitmap is null and showSnapshot adds nothing.
                Bitmap bitmap = BitmapFactory.decodeFile(elem.getSnapshotPath(), options);
                showSnapshot(parent, bitmap);
                break;
            case SendSucc:
                final TIMSnapshot timSnapshot = elem.getSnapshotInfo();

                // Downloaded snapshots are cached under their uuid; a cached copy is decoded at
                // once, otherwise getImage downloads to that same path and the success callback
                // draws it.
                if( FileUtil.isCacheFileExist(timSnapshot.getUuid()) ){
                    BitmapFactory.Options snapshotOptions = new BitmapFactory.Options();
                    Bitmap snapshotBitmap = BitmapFactory.decodeFile(FileUtil.getCacheFilePath(timSnapshot.getUuid()), snapshotOptions);
                    showSnapshot(parent, snapshotBitmap);

                } else {
                    // The callback runs later and adds its view to the parent captured when
                    // showMessage was called.
                    timSnapshot.getImage(FileUtil.getCacheFilePath(timSnapshot.getUuid()), new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            //错误码code和错误描述desc，可用于定位请求失败原因
                            //错误码code含义请参见错误码表
                            Log.e("VideoMessage", "get snapshot failed. code: " + code + " errmsg: " + desc);
                        }

                        @Override
                        public void onSuccess() {
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getCacheFilePath(timSnapshot.getUuid()), opts);
                            showSnapshot(parent, bitmap);
                        }
                    });
                }
                // The video is fetched the same way; the click handler is set only once the file
                // is cached, so taps before the download ends do nothing and a failed download
                // leaves the bubble with no handler.
                final String fileName = elem.getVideoInfo().getUuid();
                if(FileUtil.isCacheFileExist(fileName) ){
                    setVideoEvent(parent, fileName, context);
                }else{
                    elem.getVideoInfo().getVideo(FileUtil.getCacheFilePath(fileName), new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            //错误码code和错误描述desc，可用于定位请求失败原因
                            //错误码code含义请参见错误码表
                            Log.e("VideoMessage", "get video failed. code: " + code + " errmsg: " + desc);
                        }

                        @Override
                        public void onSuccess() {
                            setVideoEvent(parent, fileName, context);
                        }
                    });
                }
                break;
        }
        showStatus(holder);
        return parent;
    }

    @Override
    public boolean showMessageBackground() {
        return false;
    }

    @Override
    public String getSummary() {
        // A revoked message reports the revoke summary; any other reports the localized video type
        // label.
        String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) return revokeSummary;
        return YCResourcesUtil.getStringFromRes( R.string.im_msg_type_video );
    }

    @Override
    public void save() {

    }

    /**
     * Inflates item_video_msg and shows the bitmap in iv_source; a null bitmap or parent is
     * ignored, and each call appends one more view to the parent.
     */
    private void showSnapshot(final ViewGroup parent, final Bitmap bitmap) {
        if( bitmap == null || parent == null ) return;
        final View v = View.inflate(WeexApplication.getContext(), R.layout.item_video_msg, null);
        ImageView imageView = (ImageView) v.findViewById(R.id.iv_source);
        imageView.setImageBitmap(bitmap);
        parent.addView(v);
    }


    /**
     * Opens VideoActivity with the file path in the "path" extra; a null context does nothing.
     */
    private void showVideo(String path, Context context) {
        if( context == null ) return;
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }


    /**
     * The listener covers the whole bubble and resolves the cache path at tap time.
     */
    private void setVideoEvent(View view, final String fileName, final Context context){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVideo(FileUtil.getCacheFilePath(fileName), context);
            }
        });
    }

}
