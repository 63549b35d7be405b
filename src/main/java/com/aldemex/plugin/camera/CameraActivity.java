package com.aldemex.plugin.camera;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.Nullable;

import com.bellelia.language.MultiLanguageBaseAppCompatActivity;
import com.szihl.yyptapp.R;
import com.aldemex.plugin.camera.util.CameraUtil;

import java.io.File;

/**
 * 拍照/录像界面：拍照和录像交给系统相机，结果以
 * intent_extra_image_path、intent_extra_video_path、intent_extra_video_time(毫秒) 返回调用方
 */
public class CameraActivity extends MultiLanguageBaseAppCompatActivity implements View.OnClickListener {

    public static final String INTENT_EXTRA_IMAGE_PATH = "intent_extra_image_path";
    public static final String INTENT_EXTRA_VIDEO_PATH = "intent_extra_video_path";
    public static final String INTENT_EXTRA_VIDEO_TIME = "intent_extra_video_time";

    private static final String KEY_TYPE = "key_type";
    private static final String KEY_VIDEO_TIME = "key_video_time";

    /**
     * 可拍照也可录像
     */
    public static final int TYPE_CAPTURE_AND_RECORD = 1;

    private static final int REQUEST_CAPTURE = 0x301;
    private static final int REQUEST_RECORD = 0x302;

    private int videoTime;
    private String imagePath;
    private String videoPath;

    /**
     * @param videoTime 最长录像时间(秒)
     */
    public static void newInstance(Activity activity, int videoTime, int requestCode) {
        newInstance(activity, TYPE_CAPTURE_AND_RECORD, videoTime, requestCode);
    }

    /**
     * @param type      TYPE_CAPTURE_AND_RECORD 可拍照和录像，其他值只拍照
     * @param videoTime 最长录像时间(秒)
     */
    public static void newInstance(Activity activity, int type, int videoTime, int requestCode) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_VIDEO_TIME, videoTime);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugins_activity_camera);
        int type = getIntent().getIntExtra(KEY_TYPE, TYPE_CAPTURE_AND_RECORD);
        videoTime = getIntent().getIntExtra(KEY_VIDEO_TIME, 0);
        findViewById(R.id.plugins_camera_cancel).setOnClickListener(this);
        findViewById(R.id.plugins_camera_take_picture).setOnClickListener(this);
        View recordView = findViewById(R.id.plugins_camera_record_video);
        recordView.setOnClickListener(this);
        recordView.setVisibility(type == TYPE_CAPTURE_AND_RECORD ? View.VISIBLE : View.GONE);
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString(INTENT_EXTRA_IMAGE_PATH);
            videoPath = savedInstanceState.getString(INTENT_EXTRA_VIDEO_PATH);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(INTENT_EXTRA_IMAGE_PATH, imagePath);
        outState.putString(INTENT_EXTRA_VIDEO_PATH, videoPath);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.plugins_camera_take_picture) {
            imagePath = createMediaFile(".jpg").getAbsolutePath();
            CameraUtil.useSystemCameraTakePicture(this, imagePath, REQUEST_CAPTURE);
        } else if (id == R.id.plugins_camera_record_video) {
            videoPath = createMediaFile(".mp4").getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraUtil.getFileUri(this, new File(videoPath)));
            if (videoTime > 0) {
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, videoTime);
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_RECORD);
        } else if (id == R.id.plugins_camera_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_RECORD) {
            return;
        }
        String path = requestCode == REQUEST_CAPTURE ? imagePath : videoPath;
        // 取消或没有写出文件时留在本界面，可以重拍
        if (resultCode != RESULT_OK || path == null || new File(path).length() <= 0) {
            return;
        }
        Intent result = new Intent();
        if (requestCode == REQUEST_CAPTURE) {
            result.putExtra(INTENT_EXTRA_IMAGE_PATH, imagePath);
            result.putExtra(INTENT_EXTRA_VIDEO_PATH, "");
            result.putExtra(INTENT_EXTRA_VIDEO_TIME, 0L);
        } else {
            result.putExtra(INTENT_EXTRA_IMAGE_PATH, "");
            result.putExtra(INTENT_EXTRA_VIDEO_PATH, videoPath);
            result.putExtra(INTENT_EXTRA_VIDEO_TIME, getVideoDuration(videoPath));
        }
        setResult(RESULT_OK, result);
        finish();
    }

    private File createMediaFile(String suffix) {
        File dir = new File(getFilesDir(), "media");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, System.currentTimeMillis() + suffix);
    }

    /**
     * 视频时长(毫秒)，读不出时为 0
     */
    private static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0L : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0L;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
