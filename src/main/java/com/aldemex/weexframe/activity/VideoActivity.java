/*
 * Full-screen player for a local video file whose path comes from the "path" intent extra. A
 * missing or non-file path shows a toast and closes the screen at once. Otherwise playback starts
 * immediately, and the screen closes when the video ends or is tapped. onDestroy stops playback.
 */
package com.aldemex.weexframe.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;
import android.widget.VideoView;

import com.bellelia.base.BaseActivity;
import com.aldemex.weexframe.R;

import java.io.File;

/**
 * 播放聊天中的视频文件，播放结束或点击画面时关闭
 */
public class VideoActivity extends BaseActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_video);
        String path = getIntent().getStringExtra("path");
        // Directories and missing files are rejected before the VideoView is touched, so videoView
        // stays null on this path.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            Toast.makeText(this, R.string.im_video_file_not_exist, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        videoView = findViewById(R.id.video_view);
        // Completion and a tap both end in finish, so there is no paused state to handle.
        videoView.setOnCompletionListener(mp -> finish());
        videoView.setOnClickListener(v -> finish());
        videoView.setVideoPath(path);
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // Needed because onDestroy also runs after the early finish, when videoView was never
        // assigned.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
