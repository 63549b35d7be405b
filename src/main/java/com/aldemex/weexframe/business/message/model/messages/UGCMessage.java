/*
 * Represents a short-video message: it builds a video element from a local video file and cover
 * image, shows a cover thumbnail sized to a fixed bound with the cover's aspect ratio kept, opens
 * a player activity on tap, and downloads the video into the gallery on save. showMessage stores
 * the caller's context in mContext before rendering. getContentView uses mContext to choose Glide
 * loading or a local decode, and the click listener uses it to start the activity, so showMessage
 * must run before the bubble is tapped. All element access reads element 0 and casts it to the
 * video element.
 */
package com.aldemex.weexframe.business.message.model.messages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bellelia.utils.FileUtil;
import com.bellelia.utils.Utils;
import com.bellelia.utils.YCResourcesUtil;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.ugc.TIMUGCCover;
import com.tencent.imsdk.ext.ugc.TIMUGCElem;
import com.tencent.imsdk.ext.ugc.TIMUGCVideo;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.activity.VideoCacheActivity;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.message.adapter.ChatViewHolder;
import com.aldemex.weexframe.util.tencent.GlideUtils;

import java.io.File;
import java.io.IOException;

/**
 * 短视频消息
 */

public class UGCMessage extends Message {

    private static final String TAG = "UGCMessage";
    /**
     * Length of the thumbnail's longer side, read from a dimension resource once per instance.
     */
    private int MIN_WIDTH_HEIGHT = (int) WeexApplication.getContext().getResources().getDimension(R.dimen.chat_image_min_width_height);
    private Context mContext;


    public UGCMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Only the cover's header is decoded to read its size. If the file is missing, both sizes stay
     * 0 and getContentView falls back to a square. Duration arrives in milliseconds and is stored
     * in whole seconds, for example 2500 becomes 2.
     */
    public UGCMessage(@NonNull String videoPath, @NonNull String coverPath, long duration) {
        message = new TIMMessage();
        TIMUGCElem e = new TIMUGCElem();
        TIMUGCCover cover = new TIMUGCCover();
        int height=0;
        int width=0;
        if ((null != coverPath) && new File(coverPath).exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(coverPath, options);
            height=options.outHeight;
            width=options.outWidth;
        }
        cover.setHeight(height);
        cover.setWidth(width);
        cover.setType("PNG");
        TIMUGCVideo video = new TIMUGCVideo();
        video.setType("MP4");
        video.setDuration(duration / 1000);
        e.setCover(cover);
        e.setVideo(video);
        e.setVideoPath(videoPath);
        e.setCoverPath(coverPath);
        message.addElement(e);
    }


    @Override
    public View showMessage(final ChatViewHolder holder, final Context context) {
        mContext=context;
        RelativeLayout parent = getBubbleView(holder);
        if (parent == null) {
            return null;
        } else {
            clearView(parent);
            if (checkRevoke(holder)) {
                return null;
            }
            showSnapshot(parent);
            showStatus(holder);
        }
        return parent;
    }

    @Override
    public View getContentView() {
        View contentView = View.inflate(WeexApplication.getContext(), R.layout.item_video_msg, null);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_source);

        int radius=Utils.dp2px(WeexApplication.getContext(),4);

        // Without a message or element, shows an error placeholder half as wide as it is tall.
        if (message == null || (TIMUGCElem) message.getElement(0) == null) {
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(MIN_WIDTH_HEIGHT / 2, MIN_WIDTH_HEIGHT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(R.drawable.bg_voide_error);
            imageView.setAdjustViewBounds(true);
        } else {
            TIMUGCElem e = (TIMUGCElem) message.getElement(0);
            int width_ori = (int) e.getCover().getWidth();
            int height_ori = (int) e.getCover().getHeight();

            // A cover with unknown size is treated as square.
            if(width_ori == 0 || height_ori ==0){
                width_ori = MIN_WIDTH_HEIGHT;
                height_ori = MIN_WIDTH_HEIGHT;
            }
            ViewGroup.LayoutParams layoutParams;
            int nw, nh;
            // The longer side is set to MIN_WIDTH_HEIGHT and the other side scaled with integer
            // math. Example with MIN 300: 1920x1080 gives 300x168, 720x1280 gives 168x300, and a
            // square falls into else and gives 300x300.
            if (width_ori > height_ori) {
                nw = MIN_WIDTH_HEIGHT;
                nh = nw * height_ori / width_ori;
            } else {
                nh = MIN_WIDTH_HEIGHT;
                nw = nh * width_ori / height_ori;
            }
            layoutParams = new RelativeLayout.LayoutParams(nw, nh);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAdjustViewBounds(true);

            String imagePath=e.getCoverPath();
            // A local cover file comes first: Glide with 4 dp rounded corners when a context is
            // stored, otherwise a synchronous downscaled decode. Next comes the remote cover URL,
            // and if that is empty, the error image.
            if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {

                if (mContext!=null){
                    GlideUtils.loadRoundImg(mContext,imagePath,imageView,0,0,radius,null);
                }else {
                    Bitmap bitmap=getThumb(imagePath, width_ori, height_ori, nw, nh);
                    imageView.setImageBitmap(bitmap);
                }

            } else {
                String url = e.getCover().getUrl();
                if (!TextUtils.isEmpty(url)) {
                    GlideUtils.loadRoundImg(mContext,url,imageView,0,0,radius,null);
                } else {
                    imageView.setImageResource(R.drawable.bg_voide_error);
                }
            }
        }
        return contentView;
    }

    @Override
    public String getSummary() {
        // A revoke summary takes precedence over the short-video label.
        String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) {
            return revokeSummary;
        }
        return YCResourcesUtil.getStringFromRes(R.string.im_msg_type_short_video);
    }

    @Override
    public void save() {
        if (message == null) {
            Logger.t(TAG).e("save resource failed，message is null");
            return;
        }
        TIMUGCElem timugcElem = (TIMUGCElem) message.getElement(0);
        if (timugcElem == null) {
            Logger.t(TAG).e("save resource failed，timugcElem is null");
            return;
        }
        String type = timugcElem.getVideo().getType();
        // File name is "yc_" plus current milliseconds plus the video's type as the extension.
        final String videoName = "yc_" + System.currentTimeMillis() + "." + type;
        String targetPath = FileUtil.getGalleryPath(videoName);
        // Downloads into the gallery path. Each callback shows a toast with the outcome.
        timugcElem.getVideo().getVideo(targetPath, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Toast.makeText(WeexApplication.getContext(), R.string.im_save_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                try {
                    // Rebuilds the same target path from videoName, then refreshes the album so
                    // the gallery lists the new file.
                    File file = new File(FileUtil.getGalleryPath(videoName));
                    FileUtil.refreshAlbum(WeexApplication.getContext(), file, true);
                    Toast.makeText(WeexApplication.getContext(), R.string.im_save_success, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Logger.t(TAG).e(e.getMessage());
                    Toast.makeText(WeexApplication.getContext(), R.string.im_save_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private class VideoOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Prefers the remote URL over the local path. If both are empty, shows a network-error
            // toast and opens nothing.
            TIMUGCElem timugcElem = (TIMUGCElem) message.getElement(0);
            final String url = timugcElem.getVideo().getUrl();
            String path = timugcElem.getVideoPath();
            if (TextUtils.isEmpty(url) && TextUtils.isEmpty(path)) {
                Toast.makeText(mContext, R.string.state_net_error, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(mContext, VideoCacheActivity.class);
            intent.putExtra("imUrl", !TextUtils.isEmpty(url) ? url : path);
            mContext.startActivity(intent);
            VideoCacheActivity.setImMessage(UGCMessage.this);
        }
    }

    /**
     * The listener goes on the whole bubble, so a tap anywhere in it plays the video.
     */
    private void showSnapshot(ViewGroup parent) {
        clearView(parent);
        parent.setOnClickListener(new VideoOnClickListener());
        parent.addView(getContentView());
    }

    @Override
    protected void clearView(ViewGroup parent) {
        // Also drops the click listener, so a reused bubble does not keep this message's video
        // click.
        parent.removeAllViews();
        parent.setOnClickListener(null);
    }

    /**
     * Finds a power-of-two sample size from half the original size. Example: 1920x1080 to 300x168
     * gives halves 960x540. 540>168 and 960>300 gives 2. 270>168 and 480>300 gives 4. 135 is not
     * above 168, so 4 stays and the decode is about 480x270.
     */
    private Bitmap getThumb(String thumbPath, int width_ori, int height_ori, int nw, int nh) {
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int saple = 1;
        if (height_ori > nh || width_ori > nw) {
            int ratio_width = width_ori / 2;
            int ratio_height = height_ori / 2;
            while ((ratio_height / saple > nh) && (ratio_width / saple > nw)) {
                saple *= 2;
            }
        }
        try {
            opts.inSampleSize = saple;
            opts.inJustDecodeBounds = false;
            Matrix m = new Matrix();
            bitmap = BitmapFactory.decodeFile(thumbPath, opts);
            if (bitmap == null) {
                return null;
            }
            ExifInterface e = new ExifInterface(thumbPath);
            // Only 90 and 180 degree orientations are rotated; any other value keeps the identity
            // matrix.
            int rotate = e.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (rotate) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    m.postRotate(90f);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    m.postRotate(180f);
                    break;
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        } catch (IOException e) {
            return null;
        }
        return bitmap;
    }

    private Bitmap getThumb(String thumbPath) {
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        try {
            opts.inJustDecodeBounds = false;
            Matrix m = new Matrix();
            bitmap = BitmapFactory.decodeFile(thumbPath, opts);
            if (bitmap == null) {
                return null;
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), m, true);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
        return bitmap;
    }

    /**
     * Draws an opaque rounded rectangle, then draws the source with SRC_IN, so the source shows
     * only inside the rectangle and the corners come out transparent. A null source is returned as
     * is.
     */
    public Bitmap transform(Bitmap source, float radius) {
        if (source == null) {
            return source;
        }
        //透明度处理
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        int color = 0xff424242;
        paint.setColor(color);
        //画出圆形区域
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //画出源图
        canvas.drawBitmap(source, rect, rect, paint);
        return output;
    }

    @Override
    public boolean showMessageBackground() {
        return false;
    }
}
