/*
 * Fallback face capture on the old Camera API. When the surface exists, it opens the front camera,
 * or else camera 0, starts a portrait preview and, where the hardware supports it, face detection.
 * Each detection is mapped into view pixels, drawn and kept as mainFaceRect. The shutter needs a
 * face; the picture callback scales the face onto the photo, saves through VKFaceUtil and returns
 * compressed paths, or restarts the preview on failure. The camera is released when the surface
 * goes away and on destroy.
 */
package com.aldemex.plugin.face.camera1;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bellelia.language.MultiLanguageBaseAppCompatActivity;
import com.szihl.yyptapp.R;
import com.aldemex.plugin.face.VKFaceDetectorActivity;
import com.aldemex.plugin.face.util.BitmapUtils;
import com.aldemex.plugin.face.util.VKFaceUtil;
import com.aldemex.plugin.face.view.DrawFacesView2;

/**
 * Camera1 人脸采集（Camera2 不可用时使用）：前置摄像头预览并框出人脸，拍照后返回原图和人脸区域压缩图的路径
 */
@SuppressWarnings("deprecation")
public class FaceDetectorCamera1Activity extends MultiLanguageBaseAppCompatActivity
        implements SurfaceHolder.Callback, View.OnClickListener, Camera.FaceDetectionListener {

    private Camera camera;
    private int cameraId = -1;
    /**
     * True only when a front camera was found; it decides the mirroring in the face mapping and is
     * passed on when saving.
     */
    private boolean frontCamera;
    private SurfaceView surfaceView;
    private DrawFacesView2 drawFacesView;
    private RectF mainFaceRect;
    /**
     * Blocks repeated shutter presses while a picture is in flight; it is cleared only on save
     * failure, since success finishes the activity.
     */
    private boolean taking;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugins_activity_face_camera1);
        surfaceView = findViewById(R.id.plugins_face_surface_view);
        drawFacesView = findViewById(R.id.plugins_face_draw_view);
        findViewById(R.id.plugins_face_cancel).setOnClickListener(this);
        findViewById(R.id.plugins_face_take_picture).setOnClickListener(this);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            openCamera(holder);
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
            Intent data = new Intent();
            setResult(RESULT_CANCELED, data);
            finish();
        }
    }

    private void openCamera(SurfaceHolder holder) throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                frontCamera = true;
                break;
            }
        }
        // With no front camera, the first camera is used, unmirrored. With no cameras at all,
        // cameraId stays -1.
        if (cameraId < 0 && Camera.getNumberOfCameras() > 0) {
            cameraId = 0;
        }
        camera = Camera.open(cameraId);
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(holder);
        camera.setFaceDetectionListener(this);
        camera.startPreview();
        // Detection starts only when the hardware can report at least one face; otherwise no
        // rectangle ever arrives and every shutter press shows the failure toast.
        if (camera.getParameters().getMaxNumDetectedFaces() > 0) {
            camera.startFaceDetection();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * 人脸坐标是 -1000..1000 的相机坐标，换算到预览画面
     */
    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        // Cleared first, so a frame without faces drops the previous rectangle instead of leaving
        // a stale one for the shutter.
        mainFaceRect = null;
        Camera.Face best = null;
        for (Camera.Face face : faces) {
            // Keeps the highest score; on a tie, the first face seen stays.
            if (best == null || face.score > best.score) {
                best = face;
            }
        }
        if (best == null) {
            drawFacesView.removeRect();
            return;
        }
        Matrix matrix = new Matrix();
        // Mirror for the front camera, rotate 90 to match the display, scale the 2000-unit range
        // to the view, then move the origin to the view centre. Example, 1080x1920 view with the
        // front camera: point (1000,0) becomes (-1000,0), then (0,-1000), then (0,-960), then
        // (540,0), the top centre.
        matrix.setScale(frontCamera ? -1 : 1, 1);
        matrix.postRotate(90);
        matrix.postScale(surfaceView.getWidth() / 2000f, surfaceView.getHeight() / 2000f);
        matrix.postTranslate(surfaceView.getWidth() / 2f, surfaceView.getHeight() / 2f);
        RectF rect = new RectF(best.rect);
        matrix.mapRect(rect);
        mainFaceRect = rect;
        drawFacesView.updateFaces(rect);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.plugins_face_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.plugins_face_take_picture) {
            if (taking || camera == null) {
                return;
            }
            if (mainFaceRect == null) {
                Toast.makeText(this, R.string.face_c2_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            taking = true;
            // Copied because later detection callbacks replace mainFaceRect while the picture is
            // being taken.
            final RectF faceOnScreen = new RectF(mainFaceRect);
            // Only the JPEG callback is given. Camera1 stops the preview after takePicture, which
            // is why the failure path restarts it.
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    savePicture(data, faceOnScreen);
                }
            });
        }
    }

    private void savePicture(byte[] data, RectF faceOnScreen) {
        Camera.Size size = camera.getParameters().getPictureSize();
        // 照片旋转 90 度后与预览同向，按比例把屏幕上的人脸框换算到照片上
        RectF crop = new RectF(faceOnScreen);
        Matrix matrix = new Matrix();
        // The photo axes are swapped against the preview, so x scales by size.height and y by
        // size.width. Example: a 1080x1920 view, a 4000x3000 picture and a face at
        // (300,600,780,1200) become about (833,1250,2167,2500).
        matrix.postScale((float) size.height / surfaceView.getWidth(), (float) size.width / surfaceView.getHeight());
        matrix.mapRect(crop);
        VKFaceUtil.saveImage(getApplicationContext(), data, frontCamera, true, new VKFaceUtil.SaveImageCallback() {
            @Override
            public void onSuccess(String filePath, String cropPath) {
                // The original is compressed to about 70 KB and the face crop to about 32 KB;
                // either path stays as it was if compressFile cannot decode or write it.
                final String originPath = BitmapUtils.compressFile(FaceDetectorCamera1Activity.this, filePath, 70);
                final String cropFilePath = BitmapUtils.compressFile(FaceDetectorCamera1Activity.this, cropPath, 32);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent result = new Intent();
                        result.putExtra(VKFaceDetectorActivity.KEY_ORIGIN_FILE, originPath);
                        result.putExtra(VKFaceDetectorActivity.KEY_CROP_FILE, cropFilePath);
                        setResult(RESULT_OK, result);
                        finish();
                    }
                });
            }

            @Override
            public void onFailed(String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing taking and restarting the stopped preview lets the user press
                        // the shutter again.
                        taking = false;
                        Toast.makeText(FaceDetectorCamera1Activity.this, R.string.face_c2_fail, Toast.LENGTH_SHORT).show();
                        if (camera != null) {
                            camera.startPreview();
                        }
                    }
                });
            }
        }, crop);
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                // The listener is removed first so no detection callback arrives after release;
                // stopPreview failures are ignored because the camera is released either way.
                camera.setFaceDetectionListener(null);
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseCamera checks for null, so whichever of this call and surfaceDestroyed runs
        // second does nothing.
        releaseCamera();
    }
}
