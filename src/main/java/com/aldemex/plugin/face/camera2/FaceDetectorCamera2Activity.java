/*
 * Face capture on the Camera2 API, driven through Camera2HelperFaceJava. The helper reports
 * detections as DrawFaceInfo lists, and the entry flagged as the main face becomes mainFaceRect
 * and is drawn green. The shutter passes that rectangle to takePic. takePictureOver later either
 * returns both paths with RESULT_OK or shows a failure and calls redo. A hardware-availability
 * report ends the screen with RESULT_HARDWARE_AVAILABLE.
 */
package com.aldemex.plugin.face.camera2;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.hardware.camera2.params.Face;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bellelia.language.MultiLanguageBaseAppCompatActivity;
import com.szihl.yyptapp.R;
import com.aldemex.plugin.face.VKFaceDetectorActivity;
import com.aldemex.plugin.face.view.DrawFacesView2;

import java.util.List;

/**
 * Camera2 人脸采集：预览中框出主要人脸，拍照后返回原图和人脸区域压缩图的路径；
 * 相机不可用时以 RESULT_HARDWARE_AVAILABLE 返回，由调用方改用 Camera1
 */
public class FaceDetectorCamera2Activity extends MultiLanguageBaseAppCompatActivity implements View.OnClickListener {

    /**
     * 屏幕宽高(px)，拍照时按它换算裁剪区域
     */
    public int[] screenSize;

    private Camera2HelperFaceJava cameraHelper;
    private DrawFacesView2 drawFacesView;
    private RectF mainFaceRect;
    private boolean taking;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugins_activity_face_camera2);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Read from the display metrics once, at creation; a later rotation or resize does not
        // update it.
        screenSize = new int[]{metrics.widthPixels, metrics.heightPixels};

        drawFacesView = findViewById(R.id.plugins_face_draw_view);
        findViewById(R.id.plugins_face_cancel).setOnClickListener(this);
        findViewById(R.id.plugins_face_take_picture).setOnClickListener(this);

        AutoFitTextureView textureView = findViewById(R.id.plugins_face_texture_view);
        cameraHelper = new Camera2HelperFaceJava(this, textureView);
        cameraHelper.setOnHardwareAvailableListener(new Camera2HelperFaceJava.HardwareAvailableListener() {
            @Override
            public void onHardwareAvailable() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posted with runOnUiThread so that finishing happens on the UI thread,
                        // whichever thread calls the listener; setResult comes before finish so
                        // the code reaches the caller.
                        setResult(VKFaceDetectorActivity.RESULT_HARDWARE_AVAILABLE);
                        finish();
                    }
                });
            }
        });
        cameraHelper.setFaceDetectListener(new Camera2HelperFaceJava.FaceDetectListener() {
            @Override
            public void onFaceDetect(Face[] faces, List<DrawFaceInfo> drawFaceInfoList) {
                showMainFace(drawFaceInfoList);
            }
        });
    }

    private void showMainFace(List<DrawFaceInfo> drawFaceInfoList) {
        // Reset on every detection, so a frame without a main face hides the box and blocks the
        // shutter.
        mainFaceRect = null;
        if (drawFaceInfoList != null) {
            for (DrawFaceInfo info : drawFaceInfoList) {
                // Takes the first entry flagged as main that has a rectangle, copying it so later
                // changes to that entry do not move it.
                if (info != null && info.isMainFace() && info.getFace() != null) {
                    mainFaceRect = new RectF(info.getFace());
                    break;
                }
            }
        }
        if (mainFaceRect == null) {
            drawFacesView.removeRect();
        } else {
            drawFacesView.setColor(Color.GREEN);
            drawFacesView.updateFaces(mainFaceRect);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.plugins_face_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.plugins_face_take_picture) {
            if (taking) {
                return;
            }
            if (mainFaceRect == null) {
                Toast.makeText(this, R.string.face_c2_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // takePic's return value becomes the busy flag: false means no capture began and
                // the shutter stays usable, and an exception counts the same.
                taking = cameraHelper.takePic(mainFaceRect);
            } catch (Exception e) {
                e.printStackTrace();
                taking = false;
            }
        }
    }

    /**
     * 拍照结束
     *
     * @param success 是否成功
     * @param paths   [原图路径, 人脸区域压缩图路径]
     */
    public void takePictureOver(boolean success, String[] paths) {
        // Cleared in both outcomes, so the shutter works again after a failure.
        taking = false;
        // Fewer than two paths counts as failure; redo is then called on the helper so the user
        // can try again.
        if (!success || paths == null || paths.length < 2) {
            Toast.makeText(this, R.string.face_c2_fail, Toast.LENGTH_SHORT).show();
            cameraHelper.redo();
            return;
        }
        Intent data = new Intent();
        data.putExtra(VKFaceDetectorActivity.KEY_ORIGIN_FILE, paths[0]);
        data.putExtra(VKFaceDetectorActivity.KEY_CROP_FILE, paths[1]);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera is released before its thread is stopped; an interrupted wait sets the
        // interrupt flag again instead of dropping it.
        cameraHelper.releaseCamera();
        try {
            cameraHelper.releaseThread();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
