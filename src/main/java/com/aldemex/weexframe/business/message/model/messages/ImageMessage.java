/*
 * Wraps an IM message whose first element is an image, either received or built from a local file
 * for sending, and draws it inside a chat bubble. While the message is sending, the bubble shows a
 * rotated, downsampled decode of the local file. Once it is sent, the bubble shows the server
 * thumbnail loaded by URL with rounded corners, and the thumbnail is first downloaded into the
 * file cache when it is missing. Tapping a sent image makes sure the original is cached, then
 * posts a preview event carrying the message id. Saving downloads each original into the gallery
 * and refreshes the album.
 */
package com.aldemex.weexframe.business.message.model.messages;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bellelia.utils.FileUtil;
import com.bellelia.utils.Utils;
import com.bellelia.utils.YCResourcesUtil;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.contact.event.PreviewChatImageEvent;
import com.aldemex.weexframe.business.message.adapter.ChatViewHolder;
import com.aldemex.weexframe.util.tencent.GlideUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 会话界面中展示图片消息。
 */
public class ImageMessage extends Message{

    private static final String TAG = "ImageMessage";

    /**
     * Target length in pixels for the longer side of each sized image view, read from a dimension
     * resource when the instance is created; the error placeholder is derived from it too.
     */
    private int MIN_WIDTH_HEIGHT = (int) WeexApplication.getContext().getResources().getDimension(R.dimen.chat_image_min_width_height);
    /**
     * Local file path of the picture: the source path while sending, or the cached thumbnail path
     * after a download.
     */
    private String coverPath;

    /**
     * Held weakly so the message does not keep the context reachable; getContentView skips the
     * image load once the context has been cleared.
     */
    private WeakReference<Context> context;
    /**
     * A 4 dp corner radius converted to pixels, used for the rounded thumbnail load.
     */
    private int radius;

    /**
     * Guards the original-image download, so repeated taps while it runs only show a wait toast.
     */
    private boolean isDownloading;

    public ImageMessage(Context context, TIMMessage message){
        radius = Utils.dp2px(WeexApplication.getContext(), 4);
        this.message = message;
        init(context);
    }

    public ImageMessage(Context context, String path, boolean sendOriginalPic){
        radius = Utils.dp2px(WeexApplication.getContext(), 4);
        message = new TIMMessage();
        TIMImageElem imgElem = new TIMImageElem();
        imgElem.setPath(path);
        imgElem.setLevel(sendOriginalPic?0:1);
        this.message.addElement(imgElem);
        // The file being sent doubles as the cover shown while the message is still sending.
        coverPath = path;
        init(context);
    }

    /**
     * With a null context the field stays null, and getContentView dereferences it, so callers
     * pass a context.
     */
    private void init(Context context){
        if (context!=null) this.context = new WeakReference<>(context);
    }

    private void setCoverPath(String path){
        this.coverPath = path;
    }

    @Override
    public View showMessage(ChatViewHolder viewHolder, final Context context) {

        final ViewGroup container = getBubbleView(viewHolder);
        if (container == null) {
            return null;
        }
        clearView(container);

        if (checkRevoke(viewHolder)) return null;

        final TIMImageElem elem = (TIMImageElem) message.getElement(0);

        //更新UI
        final TIMMessageStatus status = message.status();
        // The picture drawn depends on the send status; any status other than the three cases
        // draws nothing but still updates the status display.
        switch (status) {
            case Sending:
                clearView(container);
                //show thumb
                setCoverPath(elem.getPath());
                // A bounds-only decode fills outWidth and outHeight without allocating pixels;
                // getThumb uses them to pick a sample size.
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(coverPath, bounds);
                Bitmap cover = getThumb(coverPath, bounds.outWidth, bounds.outHeight, MIN_WIDTH_HEIGHT, MIN_WIDTH_HEIGHT);
                // A file that can't be decoded, or that decodes empty, gets the placeholder
                // instead.
                if (cover == null || cover.getWidth() == 0 || cover.getHeight() == 0) {
                    container.addView(loadErrorView());
                    break;
                }
                int coverWidth = cover.getWidth(), coverHeight = cover.getHeight();
                // Scales the longer side to MIN_WIDTH_HEIGHT: a 500x375 cover with a 300 px side
                // becomes 300x225, with integer division rounding down.
                if (coverWidth > coverHeight) {
                    coverHeight = coverHeight * MIN_WIDTH_HEIGHT / coverWidth;
                    coverWidth = MIN_WIDTH_HEIGHT;
                } else {
                    coverWidth = coverWidth * MIN_WIDTH_HEIGHT / coverHeight;
                    coverHeight = MIN_WIDTH_HEIGHT;
                }
                ImageView coverView = new ImageView(WeexApplication.getContext());
                coverView.setLayoutParams(new RelativeLayout.LayoutParams(coverWidth, coverHeight));
                coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                coverView.setImageBitmap(cover);
                coverView.setBackgroundResource(R.drawable.bg_image_video_message);
                container.addView(coverView);
                break;
            case SendSucc:
                for (final TIMImage img: elem.getImageList()) {
                    //下载缩略图
                    if (img.getType() == TIMImageType.Thumb) {
                        // The thumbnail is cached under its uuid, so a later bind finds it and
                        // skips the download.
                        final String thumbPath = img.getUuid();
                        if (FileUtil.isCacheFileExist(thumbPath)) {
                            showThumb(container);
                        } else {
                            // Both callbacks add to the container captured at bind time once the
                            // SDK reports the result.
                            img.getImage(FileUtil.getCacheFilePath(thumbPath), new TIMCallBack() {
                                @Override
                                public void onError(int code, String desc) {
                                    clearView(container);
                                    container.addView(loadErrorView());
                                }

                                @Override
                                public void onSuccess() {
                                    // showThumb loads the image by URL through getContentView; the
                                    // cached path set here is only kept in coverPath.
                                    setCoverPath(FileUtil.getCacheFilePath(thumbPath));
                                    showThumb(container);
                                }
                            });
                        }
                    }
                    // Only the original image gets the tap handler; if the list has no original,
                    // the bubble gets no click action.
                    if (img.getType() == TIMImageType.Original){
                        container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                navToImageView(img, context, v);
                            }
                        });
                    }
                }
                break;
            case SendFail:
                clearView(container);
                container.addView(loadErrorView());
                break;
            default:
                break;
        }
        showStatus(viewHolder);

        return container;
    }

    /**
     * Placeholder two-thirds as wide as it is tall, e.g. 200x300 for a 300 px side.
     */
    private View loadErrorView() {
        ImageView iv = new ImageView(WeexApplication.getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MIN_WIDTH_HEIGHT * 2 / 3, MIN_WIDTH_HEIGHT);
        iv.setLayoutParams(layoutParams);
        iv.setBackgroundResource(R.drawable.bg_image_video_message);
        return iv;
    }

    /**
     * Builds the sent-image view from the first Thumb entry: its server size sets the view size,
     * and its URL is loaded with rounded corners.
     */
    @Override
    public View getContentView() {

        if (message != null) {
            final TIMMessage msg = message;
            TIMImageElem elem = (TIMImageElem) msg.getElement(0);
            int height = 0, width = 0;
            String url = "";
            //使用缩略图
            for (TIMImage img : elem.getImageList()) {
                if (img.getType() == TIMImageType.Thumb) {
                    width = (int) img.getWidth();
                    height = (int) img.getHeight();
                    url = img.getUrl();
                    break;
                }
            }

            // When there is no thumbnail entry, the size stays 0 and the URL empty, which gives
            // the placeholder.
            if (width == 0 || height == 0 || TextUtils.isEmpty(url)){
                return loadErrorView();
            }

            // 长边缩放到 MIN_WIDTH_HEIGHT，保持宽高比
            if (width > height) {
                // Same longer-side scaling as the sending cover: a 200x400 thumbnail with a 300 px
                // side gives 150x300.
                height = height * MIN_WIDTH_HEIGHT / width;
                width = MIN_WIDTH_HEIGHT;
            } else {
                width = width * MIN_WIDTH_HEIGHT / height;
                height = MIN_WIDTH_HEIGHT;
            }
            ImageView imageView = new ImageView(WeexApplication.getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            imageView.setLayoutParams(layoutParams);
            // The view is still returned when the context is gone, only without the image loaded.
            if (this.context.get() != null) {
                GlideUtils.loadRoundImg(this.context.get(), url, imageView, 0, 0, radius, null);
            }
            imageView.setBackgroundResource(R.drawable.bg_image_video_message);
            return imageView;
        }else {
            return loadErrorView();
        }
    }
    
    @Override
    public String getSummary() {
        String revokeSummery = getRevokeSummary();
        if (revokeSummery != null){
            return revokeSummery;
        }else{
            return YCResourcesUtil.getStringFromRes(R.string.im_msg_type_img);
        }
    }

    @Override
    public void save() {//仅原图支持下载
        final TIMMessage msg = message;
        TIMImageElem e = (TIMImageElem) msg.getElement(0);
        for (final TIMImage img : e.getImageList()) {
            if (img.getType() == TIMImageType.Original) {
                final String imagePath = FileUtil.getGalleryPath("yc_" + System.currentTimeMillis() + ".jpg");
                img.getImage(imagePath,
                        new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                Toast.makeText(WeexApplication.getContext(), R.string.im_save_fail, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess() {
                                try {
                                    File file = new File(imagePath);
                                    // Refreshing the album makes the new file visible to gallery
                                    // apps; any exception here is only logged and skips the
                                    // success toast.
                                    FileUtil.refreshAlbum(WeexApplication.getContext(), file, true);
                                    Toast.makeText(WeexApplication.getContext(), R.string.im_save_success, Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    Logger.t(TAG).e(e.getMessage());
                                }
                            }
                        });
            }
        }
    }

    /**
     * Decodes the file at a power-of-two sample size and rotates it by its EXIF orientation;
     * returns null when decoding yields nothing or reading EXIF throws IOException.
     */
    private Bitmap getThumb(String path, int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                // Doubles while both halved sides still exceed the target. A 4000x3000 photo with
                // a 300 px target stops at 8, because halves 2000 and 1500 divided by 8 give 250
                // and 187. It decodes to about 500x375.
                inSampleSize *= 2;
            }
        }

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;

            Matrix matrix = new Matrix();

            final Bitmap bitmap = BitmapFactory.decodeFile(path, options);

            if (bitmap == null) {
                return null;
            }

            ExifInterface ei = new ExifInterface(path);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // Only the 90 and 180 degree EXIF tags add a rotation; any other value leaves the
            // matrix as the identity.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
            }

            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);


        } catch (IOException io) {
            return null;
        }
    }

    private void showThumb(ViewGroup container) {
        container.addView(getContentView());
    }

    /**
     * Opens the original from the cache when it is complete, otherwise downloads it into the cache
     * and opens it on success. A cached file smaller than the SDK-reported size is taken as an
     * unfinished download.
     */
    private void navToImageView(final TIMImage img, final Context context, final View view) {
        if (FileUtil.isCacheFileExist(img.getUuid())) {
            String uri = FileUtil.getCacheFilePath(img.getUuid());
            //如果文件大小不匹配，可能没有下载完成。
            if (new File(uri).length() < img.getSize()) {
                Toast.makeText(WeexApplication.getContext(), R.string.im_download_file_wait, Toast.LENGTH_SHORT).show();
                return;
            }
            goToPictureView(context, uri, view);
        } else {//文件不存在，先下载
            if (!isDownloading) {
                isDownloading = true;
                img.getImage(FileUtil.getCacheFilePath(img.getUuid()), new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Toast.makeText(WeexApplication.getContext(), R.string.str_networkerror, Toast.LENGTH_SHORT).show();
                        isDownloading = false;
                    }

                    @Override
                    public void onSuccess() {
                        isDownloading = false;
                        goToPictureView(context, FileUtil.getCacheFilePath(img.getUuid()), view);
                    }
                });
            } else {
                Toast.makeText(WeexApplication.getContext(), R.string.im_download_file_wait, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts only when the context is an Activity; showing the preview is left to subscribers of
     * PreviewChatImageEvent, which receive only the message id.
     */
    private void goToPictureView(Context context, String url, View view){
        if (context instanceof Activity) {
            EventBus.getDefault().post(new PreviewChatImageEvent(message.getMsgId()));
        }
    }

    @Override
    public boolean showMessageBackground() {
        return false;
    }
}
