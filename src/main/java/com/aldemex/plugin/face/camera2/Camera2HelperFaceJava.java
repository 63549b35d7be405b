/*
 * Runs a Camera2 preview of the front camera on a TextureView, turns the camera's face-detection
 * results into preview-space boxes, and takes one JPEG still that is saved and cropped. The
 * constructor starts a background handler thread and waits for the texture surface. When the
 * surface is available, the view transform is set. initCameraInfo then picks the camera, the sizes
 * and the face matrix, and opens the camera; onOpened builds a session with a repeating preview
 * request. Preview results go to handleFaces and then to the listener on the UI thread. takePic
 * stops preview and captures into an ImageReader whose listener saves and reports the files, and
 * redo rebuilds the session.
 */
package com.aldemex.plugin.face.camera2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.Face;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.orhanobut.logger.Logger;
import com.szihl.yyptapp.R;
import com.aldemex.plugin.face.util.BitmapUtils;
import com.aldemex.plugin.face.util.VKFaceUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class Camera2HelperFaceJava {

    /**
     * Starting targets: the preview is 1080x1440 (3:4) and the still is 720x1280 (9:16).
     * initCameraInfo replaces both fields with supported sizes of the same ratio when the camera
     * lists one.
     */
    private static final int PREVIEW_HEIGHT = 1440;
    private static final int PREVIEW_WIDTH = 1080;
    private static final int SAVE_HEIGHT = 1280;
    private static final int SAVE_WIDTH = 720;

    private final String tag = "marvinCamera2";
    /**
     * 目标相机前置摄像头
     */
    private int mCameraFacing = CameraCharacteristics.LENS_FACING_FRONT;
    /**
     * 当前相机id
     */
    private String mCameraId = "0";
    /**
     * 摄像头旋转角度
     */
    private int mCameraSensorOrientation = 0;
    /**
     * 摄像头支持并启用的人脸检测级别
     */
    private int mFaceDetectMode = CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF;

    /**
     * 当前相机对象
     */
    private CameraCharacteristics mCameraCharacteristics;
    /**
     * Set in onOpened and cleared in releaseCamera; takePic refuses to shoot while it is null.
     */
    private CameraDevice mCameraDevice;
    private CameraCaptureSession mCameraCaptureSession;
    /**
     * Allows one still per session: onConfigured sets it true, and a submitted still capture sets
     * it false until redo configures a new session.
     */
    private boolean canTakePic = true;

    /**
     * Gates both initFaceDetect and the face mode in the preview request; nothing in this class
     * changes it.
     */
    private boolean openFaceDetect = true;
    private CameraManager mCameraManager;
    /**
     * Maps sensor active-array coordinates to preview-buffer coordinates. initFaceDetect builds it
     * once, and changeFace2DrawFaceInfo applies it to every box and landmark; if detection is
     * unsupported it stays the identity.
     */
    private Matrix mFaceDetectMatrix = new Matrix();
    private HardwareAvailableListener onHardwareAvailableListener;

    /**
     * Supplies the window manager, screenSize and takePictureOver, which receives the result of
     * each still.
     */
    private FaceDetectorCamera2Activity mActivity;
    private AutoFitTextureView mTextureView;
    /**
     * 摄像头消息处理线程
     */
    private HandlerThread handlerThread = new HandlerThread("CameraThread");
    /**
     * Camera open, session state, capture results and new JPEG images are all delivered on this
     * thread, not the UI thread.
     */
    private Handler mCameraHandler;
    /**
     * Read once in init and reused for size selection, the face matrix and the crop math, whereas
     * configureSurfaceViewTransform reads the rotation again on every call.
     */
    private int mDisplayRotation;


    /**
     * 预览尺寸
     * 保存图片尺寸
     */
    private Size mPreviewSize = new Size(PREVIEW_WIDTH, PREVIEW_HEIGHT);
    private Size mSavePicSize = new Size(SAVE_WIDTH, SAVE_HEIGHT);

    /**
     * 图片读取器
     */
    private ImageReader mImageReader;

    /**
     * One list reused for every detection pass: it is cleared and refilled on the camera thread,
     * and that same instance is handed to the listener.
     */
    private List<DrawFaceInfo> mDrawFaceInfos;


    /**
     * Calling init here starts the camera thread and registers the surface listener right away, so
     * camera setup begins as soon as the texture surface exists.
     */
    public Camera2HelperFaceJava(@NonNull FaceDetectorCamera2Activity activity, AutoFitTextureView textureView) {
        this.mActivity = activity;
        this.mTextureView = textureView;
        init();
    }

    /**
     * Called from each early exit of initCameraInfo, when no usable camera, camera list or sensor
     * orientation is found.
     */
    public void setOnHardwareAvailableListener(HardwareAvailableListener onHardwareAvailableListener) {
        this.onHardwareAvailableListener = onHardwareAvailableListener;
    }

    /**
     * 绑定人脸检测监听
     */
    void setFaceDetectListener(FaceDetectListener listener) {
        this.mFaceDetectListener = listener;
    }

    private FaceDetectListener mFaceDetectListener;

    private void init() {

        mDisplayRotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();

        // The thread must be started before getLooper, which returns null for a thread that has
        // not started, so the Handler needs this order.
        handlerThread.start();
        mCameraHandler = new Handler(handlerThread.getLooper());

        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Closing the camera objects here stops the camera from drawing into a surface
                // that is going away; returning true lets the TextureView release the
                // SurfaceTexture itself.
                releaseCamera();
                return true;
            }

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

                // The transform is set before camera setup. Any exception from initCameraInfo is
                // only printed, which leaves the view with no preview.
                configureSurfaceViewTransform(width, height);

                try {
                    initCameraInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                configureSurfaceViewTransform(width, height);
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }


    /**
     * quitSafely lets messages already queued run before the looper stops, and join blocks until
     * the thread ends. After this, callbacks posted to mCameraHandler are no longer handled.
     */
    public void releaseThread() throws InterruptedException {
        handlerThread.quitSafely();
        handlerThread.join();
    }


    /**
     * Closes the session, then the device, then the reader, and nulls each one. A second call does
     * nothing, and openCamera or createCaptureSession can rebuild from the nulls.
     */
    public void releaseCamera() {

        if (null != mCameraCaptureSession) {
            mCameraCaptureSession.close();
            mCameraCaptureSession = null;
        }

        if (null != mCameraDevice) {
            mCameraDevice.close();
            mCameraDevice = null;
        }

        if (null != mImageReader) {
            mImageReader.close();
            mImageReader = null;
        }

    }

    /**
     * Builds the TextureView transform from the current display rotation. For 0 degrees it stays
     * the identity, and for 180 it is a half turn about the view centre. For 90 or 270, a
     * preview-sized rect with swapped sides is centred on the view and the view is mapped onto it.
     * The result is then scaled up so the buffer covers the view, and rotated by a quarter turn.
     */
    private void configureSurfaceViewTransform(int viewWidth, int viewHeight) {

        int displayRotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();

        Matrix matrix = new Matrix();
        RectF viewRectF = new RectF(0, 0, viewWidth, viewHeight);
        // The preview height is used as the rect width, so that in landscape the buffer rect runs
        // the same way as the view.
        RectF bufferRectF = new RectF(0, 0, mPreviewSize.getHeight(), mPreviewSize.getWidth());

        float centerX = viewRectF.centerX();
        float centerY = viewRectF.centerY();

        /**
         * 横屏时预览缓存的宽高与View相反，需要转换一下
         */
        if (Surface.ROTATION_90 == displayRotation || Surface.ROTATION_270 == displayRotation) {
            /**
             * 将bufferRectF移到View中心，再把viewRectF映射到bufferRectF
             */
            bufferRectF.offset(centerX - bufferRectF.centerX(), centerY - bufferRectF.centerY());
            matrix.setRectToRect(viewRectF, bufferRectF, Matrix.ScaleToFit.FILL);
            float scaleX = (float) viewHeight / mPreviewSize.getHeight();
            float scaleY = (float) viewWidth / mPreviewSize.getWidth();
            // The larger ratio is taken so the preview covers the view rather than fitting inside
            // it. For example, a 1920x1080 view with the default 1080x1440 preview gives scaleX
            // 1080/1440 = 0.75 and scaleY 1920/1080 ≈ 1.78, so the scale is 1.78.
            float scale = Math.max(scaleX, scaleY);
            matrix.postScale(scale, scale, centerX, centerY);
            // ROTATION_90 has value 1, giving -90 degrees, and ROTATION_270 has value 3, giving
            // +90 degrees.
            matrix.postRotate(90 * (displayRotation - 2), centerX, centerY);
        } else if (Surface.ROTATION_180 == displayRotation) {
            matrix.postRotate(180, centerX, centerY);
        }

        mTextureView.setTransform(matrix);

    }

    /**
     * Reads the texture view's SurfaceTexture and size, so it must run only after the surface is
     * available. It selects the camera, stores its sensor orientation, chooses the still and
     * preview sizes, sizes the buffer and view, sets up face detection, and finally opens the
     * camera.
     */
    private void initCameraInfo() throws Exception {

        mCameraManager = (CameraManager) mActivity.getSystemService(Context.CAMERA_SERVICE);
        // getSystemService can return null, so this case is reported through the hardware listener
        // instead of failing later.
        if (null == mCameraManager) {
            Logger.t(tag).i("没有可用相机 mCameraManager == null");
            if (onHardwareAvailableListener != null) onHardwareAvailableListener.onHardwareAvailable();
            return;
        }

        String[] cameraIdList;
        cameraIdList = mCameraManager.getCameraIdList();
        if (null == cameraIdList || cameraIdList.length == 0) {
            Logger.t(tag).i("没有可用相机 null == cameraIdList || cameraIdList.length == 0");
            if (onHardwareAvailableListener != null) onHardwareAvailableListener.onHardwareAvailable();
            return;
        }


        // The first camera whose LENS_FACING matches mCameraFacing wins. If none matches,
        // mCameraId stays at its initial value and the null check below stops setup.
        for (String id : cameraIdList) {

            CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(id);
            int facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            Logger.t(tag).i("设备中的摄像头 $id=" + id);

            if (facing == mCameraFacing) {
                mCameraId = id;
                mCameraCharacteristics = characteristics;
                break;
            }
        }

        if (null == mCameraCharacteristics) {
            Logger.t(tag).i("没有可用相机 mCameraCharacteristics == null");
            if (onHardwareAvailableListener != null)
                onHardwareAvailableListener.onHardwareAvailable();
            return;
        }

        /**
         * 相机硬件支持级别
         */
        Integer level = mCameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);

        Integer tmpCameraSensorOrientation;
        // Without a sensor orientation, neither the size swap nor the face matrix can be computed,
        // so setup stops here.
        if (null == (tmpCameraSensorOrientation = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION))) {
            Logger.t(tag).i("相机硬件不支持新特性 tmpCameraSensorOrientation == null");
            if (onHardwareAvailableListener != null)
                onHardwareAvailableListener.onHardwareAvailable();
            return;
        }
        mCameraSensorOrientation = tmpCameraSensorOrientation;

        StreamConfigurationMap map = mCameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

        // Still sizes come from the JPEG output list and preview sizes from the SurfaceTexture
        // output list, since the two outputs can support different sizes.
        Size[] supportSaveSize = map.getOutputSizes(ImageFormat.JPEG);
        Size[] supportPreviewSize = map.getOutputSizes(SurfaceTexture.class);

        /**
         * 若旋转90度，则宽高要交换
         */
        boolean swappedDimensions = exchangeWidthAndHeight(mDisplayRotation, mCameraSensorOrientation);

        int width;
        int height;

        // 注意: 宽 高 是相反的
        int maxWidth, maxHeight;
        // A typical front sensor at 270 on a ROTATION_0 display gives swap = true, so the still
        // target becomes 1280x720 with the same 1280x720 as the maximum.
        if (swappedDimensions) {
            width = mSavePicSize.getHeight();
            height = mSavePicSize.getWidth();
            maxWidth = mSavePicSize.getHeight();
            maxHeight = mSavePicSize.getWidth();
        } else {
            width = mSavePicSize.getWidth();
            height = mSavePicSize.getHeight();
            maxWidth = mSavePicSize.getWidth();
            maxHeight = mSavePicSize.getHeight();
        }
        // Because the maximum equals the target here, only an exact 1280x720 can count as big
        // enough. Otherwise the largest smaller 16:9 size is chosen, and failing that the first
        // listed JPEG size.
        mSavePicSize = getBestSize(width, height, maxWidth, maxHeight, Arrays.asList(supportSaveSize));
        Logger.t(tag).i("============= 保存图片最优尺寸 =================   Camera\n" +
                "Target:{" + width + ", " + height + "}   " + (1.0f * width / height) + "\n" +
                "Max:{" + maxWidth + ", " + maxHeight + "}   " + (1.0f * maxWidth / maxHeight) + "\n" +
                "use:{" + mSavePicSize.getWidth() + ", " + mSavePicSize.getHeight() + "}   " + (mSavePicSize.getWidth() * 1.0f / mSavePicSize.getHeight()));
        /**
         * 获取高宽
         */
        if (swappedDimensions) {
            // 注意: 宽 高 是相反的
            width = mPreviewSize.getHeight();
            // With the swap, the preview target is 1440x1080 (4:3), bounded by the view's height
            // by width. For example, a 1080x2000 portrait view allows 4:3 sizes up to 2000 wide
            // and 1080 high.
            height = mPreviewSize.getWidth();
            maxWidth = mTextureView.getHeight();
            maxHeight = mTextureView.getWidth();
        } else {
            width = mPreviewSize.getWidth();
            height = mPreviewSize.getHeight();
            maxWidth = mTextureView.getWidth();
            maxHeight = mTextureView.getHeight();
        }
        mPreviewSize = getBestSize(width, height, maxWidth, maxHeight, Arrays.asList(supportPreviewSize));
        Logger.t(tag)
                .i("============= 保存预览最优尺寸 =================   Preview\n" +
                        "Target:{" + width + ", " + height + "}   " + (1.0f * width / height) + "\n" +
                        "Max:{" + maxWidth + ", " + maxHeight + "}   " + (1.0f * maxWidth / maxHeight) + "\n" +
                        "use:{" + mPreviewSize.getWidth() + ", " + mPreviewSize.getHeight() + "}   " + (mPreviewSize.getWidth() * 1.0f / mPreviewSize.getHeight()));

        // The camera draws preview frames into this SurfaceTexture at the chosen size, so the
        // buffer must match mPreviewSize.
        mTextureView.getSurfaceTexture().setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
        /**
         * 若屏幕横屏，则预览高宽需要相反
         */
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the ratio is passed as width:height. In portrait it is inverted, so for
            // example a 1440x1080 preview asks the view for 1080:1440.
            mTextureView.setAspectRatio(mPreviewSize.getWidth(), mPreviewSize.getHeight());
        } else {
            mTextureView.setAspectRatio(mPreviewSize.getHeight(), mPreviewSize.getWidth());
        }

        // Runs before openCamera because createCaptureSession reads mFaceDetectMode when it builds
        // the preview request.
        if (openFaceDetect) {
            initFaceDetect();
        }

        openCamera();

    }


    /**
     * 开启相机
     */
    @SuppressLint("MissingPermission")
    public void openCamera() {
        try {
            // Without a manager, initCameraInfo runs the whole setup and ends by calling
            // openCamera itself, so returning here avoids opening the camera twice.
            if (null == mCameraManager) {
                initCameraInfo();
                return;
            }
            // Opening requires the camera permission; without it CameraManager throws a
            // SecurityException, which the generic catch only prints. State callbacks arrive on
            // mCameraHandler.
            mCameraManager.openCamera(mCameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(@NonNull CameraDevice camera) {
                    Logger.t(tag).i("onOpened");
                    mCameraDevice = camera;
                    createCaptureSession(camera);
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice camera) {
                    Logger.t(tag).i("onDisconnected");
                }

                @Override
                public void onError(@NonNull CameraDevice camera, int error) {
                    Logger.t(tag).i("onError :" + error);
                }
            }, mCameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Kept as a field because onConfigured builds the repeating request from it after the session
     * is ready.
     */
    private CaptureRequest.Builder mPreviewCaptureRequest = null;

    /**
     * Creates a preview request aimed at a new Surface over the texture, with auto exposure,
     * flash, continuous autofocus and, when supported, simple face statistics. It then configures
     * a session with both that surface and the JPEG reader's surface. onConfigured stores the
     * session, allows one still again, and starts the repeating preview with mCaptureCallBack.
     */
    private void createCaptureSession(CameraDevice camera) {
        try {

            mPreviewCaptureRequest = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            Surface surface = new Surface(mTextureView.getSurfaceTexture());
            mPreviewCaptureRequest.addTarget(surface);

            /**
             * 自动曝光
             */
            mPreviewCaptureRequest.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
            /**
             * 自动对焦
             */
            mPreviewCaptureRequest.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

            // The request asks for SIMPLE statistics whenever mFaceDetectMode is not OFF, whatever
            // mode initFaceDetect chose.
            if (openFaceDetect && mFaceDetectMode != CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF) {
                mPreviewCaptureRequest.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE, CaptureRequest.STATISTICS_FACE_DETECT_MODE_SIMPLE);
            }

            // The reader is nulled after each still is handled, so every rebuild through redo
            // creates a fresh one here.
            if (mImageReader == null) {
                // The JPEG reader uses mSavePicSize, and holds only one image at a time.
                mImageReader = ImageReader.newInstance(mSavePicSize.getWidth(), mSavePicSize.getHeight(),
                        ImageFormat.JPEG, 1);
                mImageReader.setOnImageAvailableListener(onImageAvailableListener, mCameraHandler);
            }

            // Both surfaces must be in the session configuration, because a capture request may
            // only target surfaces the session was configured with; the later still capture
            // targets the reader.
            List<Surface> outputSurface = Arrays.asList(surface, mImageReader.getSurface());
            camera.createCaptureSession(outputSurface, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    mCameraCaptureSession = session;
                    canTakePic = true;
                    try {
                        // Each preview frame's result reaches mCaptureCallBack on the camera
                        // thread, where face data is read.
                        session.setRepeatingRequest(mPreviewCaptureRequest.build(), mCaptureCallBack, mCameraHandler);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    Toast.makeText(mActivity, R.string.face_c2_preview_fail, Toast.LENGTH_SHORT).show();
                }
            }, mCameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Time of the last face pass in milliseconds. It starts at 0, so the first completed capture
     * is always handled.
     */
    private long time;

    /**
     * 预览回调
     */
    private CameraCaptureSession.CaptureCallback mCaptureCallBack = new CameraCaptureSession.CaptureCallback() {

        @Override
        public void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureFailure failure) {
            super.onCaptureFailed(session, request, failure);
            Logger.t(tag).i("onCaptureFailed");
            // This fires for each failed preview frame, so several failures in a row show several
            // toasts.
            Toast.makeText(mActivity, R.string.face_c2_preview_fail, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);

            if (openFaceDetect && mFaceDetectMode != CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF) {

                // Throttles face handling to at most one pass per 500 ms. At 30 frames per second,
                // results arrive about every 33 ms, so roughly one frame in fifteen is processed.
                if (System.currentTimeMillis() - time > 500) {
                    time = System.currentTimeMillis();
                    handleFaces(result);
                }

            }
        }
    };


    /**
     * Converts each camera Face into a DrawFaceInfo through changeFace2DrawFaceInfo and marks one
     * face as main. It then posts the raw array and the mapped list to the listener on the UI
     * thread. When the result has no faces, the list is left empty and the listener receives a
     * null array.
     */
    private void handleFaces(TotalCaptureResult result) {

        Face[] faces = result.get(CaptureResult.STATISTICS_FACES);
        if (mDrawFaceInfos == null) {
            mDrawFaceInfos = new ArrayList<>();
        } else {
            mDrawFaceInfos.clear();
        }

        int maxFaceId = 0;
        if (faces != null) {
            for (Face face : faces) {

                DrawFaceInfo drawFaceInfo = changeFace2DrawFaceInfo(face);
                if (drawFaceInfo != null) {
                    mDrawFaceInfos.add(drawFaceInfo);
                }

                // The main face is the last face in array order with a positive score, not the
                // highest-scoring one. For example, ids 3 (score 50), 7 (score 0) and 9 (score 80)
                // give 9, and with no positive score the id stays 0.
                if (face.getScore() > 0) {
                    maxFaceId = face.getId();
                }
            }
            int i = faces.length;

            for (DrawFaceInfo faceInfo : mDrawFaceInfos) {
                if (faceInfo == null) continue;
                if (faceInfo.getFaceId() == maxFaceId) {
                    faceInfo.setMainFace(true);
                } else {
                    faceInfo.setMainFace(false);
                }
            }

        }
        // Listeners run on the UI thread. The list they receive is the same instance that the next
        // pass, at least 500 ms later, clears on the camera thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFaceDetectListener != null) {
                    mFaceDetectListener.onFaceDetect(faces, mDrawFaceInfos);
                }
            }
        });
    }

    /**
     * Picks a detection mode from those the camera advertises. It then builds mFaceDetectMatrix:
     * rotate by the sensor orientation, scale from the active array to the preview size (negating
     * x for the mirrored front camera), and, when sides are swapped, translate back into the
     * positive quadrant. If the mode ends up OFF, the matrix stays the identity and preview
     * results skip face handling.
     */
    private void initFaceDetect() {
        /**
         * 若不支持，则返回null
         * 返回支持的人脸检测模式，包括关闭，简单检测 和 详细检测
         */
        final int[] faceDetectModes = mCameraCharacteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES);
        if (null == faceDetectModes) {
            return;
        }


        final List<Integer> availableFaceDetectModes = new ArrayList<>(faceDetectModes.length);
        for (int availableFaceDetectMode : faceDetectModes) {
            availableFaceDetectModes.add(availableFaceDetectMode);
        }
        /**
         * 按照优先级  高 > 低
         */
        if (availableFaceDetectModes.contains(CaptureRequest.STATISTICS_FACE_DETECT_MODE_FULL)) {
            mFaceDetectMode = CaptureRequest.STATISTICS_FACE_DETECT_MODE_FULL;
        } else if (availableFaceDetectModes.contains(CaptureRequest.STATISTICS_FACE_DETECT_MODE_SIMPLE)) {
            mFaceDetectMode = CaptureRequest.STATISTICS_FACE_DETECT_MODE_FULL;
        } else {
            mFaceDetectMode = CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF;
        }

        // The toast is shown while initCameraInfo is still running, which starts from the surface
        // callback.
        if (mFaceDetectMode == CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF) {
            Toast.makeText(mActivity, "相机硬件不支持人脸检测", Toast.LENGTH_SHORT).show();
            return;
        }

        Rect activeArraySize = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        /**
         * 相机成像尺寸与预览尺寸的比例系数
         */
        float scaleWidth = (float) (mPreviewSize.getWidth()) / activeArraySize.width();
        float scaleHeight = (float) (mPreviewSize.getHeight()) / activeArraySize.height();

        /**
         * 若是前置摄像头，则需要镜像
         */
        boolean needMirror = mCameraFacing == CameraCharacteristics.LENS_FACING_FRONT;

        Logger.t(tag).i("initFaceDetect: mCameraSensorOrientation=" + mCameraSensorOrientation + "->mDisplayRotation=" + mDisplayRotation);

        /**
         * 旋转角度使用摄像头的传感器方向，而不是屏幕方向
         */
        mFaceDetectMatrix.setRotate(mCameraSensorOrientation);

        // Worked case: front camera, sensor at 270, active array 4000x3000, preview 1440x1080,
        // scale 0.36. The point (4000,0) rotates to (0,-4000), scales to (0,-1440), and the
        // translation below moves it to (1080,0). The point (0,3000) ends at (0,1440). The active
        // array therefore fills a 1080x1440 portrait frame.
        mFaceDetectMatrix.postScale(needMirror ? -scaleWidth : scaleWidth, scaleHeight);

        if (exchangeWidthAndHeight(mDisplayRotation, mCameraSensorOrientation)) {

            Logger.t(tag).i("初始化人脸检测相关信息:" + "转换宽高  =true -> mirror=" + needMirror);
            mFaceDetectMatrix.postTranslate(mPreviewSize.getHeight(), mPreviewSize.getWidth());
        }

        Logger.t(tag).i("成像区域  ${" + activeArraySize.width() + "}  ${" + activeArraySize.height() + "} 比例: ${"
                + (float) activeArraySize.width() / (float) activeArraySize.height() + "}");
        Logger.t(tag).i("预览区域  ${" + mPreviewSize.getWidth() + "}  ${" +
                mPreviewSize.getHeight() + "} 比例 ${" + ((float) mPreviewSize.getWidth() / (float) mPreviewSize.getHeight()) + "}");


    }

    /**
     * 在不超过最大尺寸且比例一致的size中，优先选择不小于目标宽高的最小size，否则选择最大的size
     */
    private Size getBestSize(int targetWidth, int targetHeight, int maxWidth, int maxHeight, List<Size> sizeList) {

        // Keeps only sizes within the maximum that exactly match the target ratio, using integer
        // maths. For a 1280x720 target, 1920x1080 passes because 1080*1280/720 = 1920, while
        // 1600x1200 fails because the formula gives 2133. Matches are split by whether they reach
        // the target in both sides.
        ArrayList<Size> bigEnough = new ArrayList<Size>();
        ArrayList<Size> notBigEnough = new ArrayList<Size>();

        for (Size size : sizeList) {

            if (size.getWidth() > maxWidth || size.getHeight() > maxHeight || size.getWidth() != (size.getHeight() * targetWidth / targetHeight)) {
                continue;
            }
            if (size.getWidth() >= targetWidth && size.getHeight() >= targetHeight) {
                bigEnough.add(size);
            } else {
                notBigEnough.add(size);
            }
        }

        // Returns the smallest size by area that is big enough, otherwise the largest smaller one.
        // If nothing matches, it returns the first listed size regardless of ratio or maximum, and
        // an empty list makes get(0) throw.
        if (bigEnough.size() > 0) {
            return Collections.min(bigEnough, new CompareSizesByArea());
        } else if (notBigEnough.size() > 0) {
            return Collections.max(notBigEnough, new CompareSizesByArea());
        } else {
            return sizeList.get(0);
        }
    }

    /**
     * Orders sizes by pixel count, computed as the difference of width times height.
     */
    class CompareSizesByArea implements Comparator<Size> {
        @Override
        public int compare(Size lhs, Size rhs) {
            return lhs.getWidth() * lhs.getHeight() - rhs.getWidth() * rhs.getHeight();
        }
    }

    /**
     * True when the display rotation and sensor orientation are a quarter turn apart. For example,
     * ROTATION_0 with 270 gives true and ROTATION_90 with 270 gives false. Any other rotation or
     * orientation value gives false.
     */
    private boolean exchangeWidthAndHeight(int displayRotation, int cameraOrientation) {

        boolean exchange = false;
        switch (displayRotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                if (cameraOrientation == 90 || cameraOrientation == 270) {
                    exchange = true;
                }
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                if (cameraOrientation == 0 || cameraOrientation == 180) {
                    exchange = true;
                }
                break;
            default:
                break;
        }

        Logger.t(tag).i("是否要交互宽高  切换：" + exchange + "  屏幕方向 "
                + displayRotation + " sensorOrientation：" + cameraOrientation);
        return exchange;
    }


    /**
     * Runs on the camera thread for each JPEG. It copies the bytes, then passes them with two
     * orientation-derived flags, a callback and mCropFrame to VKFaceUtil.saveImage. On success
     * both paths are compressed with the arguments 70 and 32 before the activity is told. Every
     * outcome ends on the UI thread by nulling the reader and calling takePictureOver.
     */
    private ImageReader.OnImageAvailableListener onImageAvailableListener = new ImageReader.OnImageAvailableListener() {

        @Override
        public void onImageAvailable(ImageReader imageReader) {
            Image image = null;

            try {
                image = imageReader.acquireNextImage();
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                // The bytes are copied out because the plane buffer belongs to the Image, and the
                // Image is closed in the finally block.
                final byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                VKFaceUtil.saveImage(mActivity.getApplicationContext(), bytes, mCameraSensorOrientation == 270, exchangeWidthAndHeight(mDisplayRotation, mCameraSensorOrientation), new VKFaceUtil.SaveImageCallback() {
                    @Override
                    public void onSuccess(String bigPath, String smallPath) {

                        // 压缩
                        String compressedBigPath = BitmapUtils.compressFile(mActivity, bigPath, 70);
                        String compressedSmallPath = BitmapUtils.compressFile(mActivity, smallPath, 32);

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Nulling the field makes takePic and createCaptureSession build a
                                // new reader for the next still.
                                if (mImageReader != null) {
                                    mImageReader.close();
                                    mImageReader = null;
                                }
                                if (mActivity != null) {
                                    String[] outpath = new String[2];
                                    outpath[0] = compressedBigPath;
                                    outpath[1] = compressedSmallPath;
                                    mActivity.takePictureOver(true, outpath);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(String error) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mImageReader != null) {
                                    mImageReader.close();
                                    mImageReader = null;
                                }
                                if (mActivity != null) {
                                    mActivity.takePictureOver(false, null);
                                }
                            }
                        });
                    }
                }, mCropFrame);
            } catch (Exception e) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mImageReader != null) {
                            mImageReader.close();
                            mImageReader = null;
                        }
                        if (mActivity != null) {
                            mActivity.takePictureOver(false, null);
                        }
                    }
                });
                e.printStackTrace();
            } finally {
                // The image and the reader that delivered it are closed on every path, including
                // when saveImage throws.
                if (null != image) {
                    image.close();
                }
                if (null != imageReader) {
                    imageReader.close();
                }
            }

        }
    };


    /**
     * 拍照
     */
    public boolean takePic(RectF frame) throws Exception {
        // A still needs an open device, a live texture and an unused session. If any is missing,
        // false is returned without touching the camera.
        if (mCameraDevice == null || !mTextureView.isAvailable() || !canTakePic) {
            return false;
        }

        // The crop is computed before capture so that mCropFrame is ready when the image listener
        // hands it to saveImage.
        calculateCropFrame(frame);

        if (mImageReader == null) {
            mImageReader = ImageReader.newInstance(mSavePicSize.getWidth(), mSavePicSize.getHeight(),
                    ImageFormat.JPEG, 1);
            mImageReader.setOnImageAvailableListener(onImageAvailableListener, mCameraHandler);
        }

        CaptureRequest.Builder stillCaptureRequest = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
        stillCaptureRequest.addTarget(mImageReader.getSurface());
        stillCaptureRequest.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        stillCaptureRequest.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);

        // Stopping the repeating preview before the still means the preview stays stopped until
        // redo builds a new session.
        mCameraCaptureSession.stopRepeating();
        // capture returns a sequence id. Only a positive id counts as submitted, and it blocks
        // further stills until the next onConfigured.
        if (mCameraCaptureSession.capture(stillCaptureRequest.build(), null, mCameraHandler) > 0) {
            canTakePic = false;
            return true;
        }

        return false;

    }

    /**
     * Creating a new session on the same device closes the previous one. Its onConfigured restarts
     * the preview and allows another still.
     */
    public void redo() {

        /**
         * 重新创建会话以恢复预览
         */
        try {
            createCaptureSession(mCameraDevice);
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }

    }

    private RectF mCropFrame;

    /**
     * 将预览界面的人脸框按保存尺寸与屏幕尺寸的比例，等比例换算为保存图片中的裁剪区域
     */
    private void calculateCropFrame(RectF frame) {
        if (null == frame) {
            mCropFrame = null;
            return;
        }

        if (null == mCropFrame) {

            mCropFrame = new RectF(frame);

            int targetWidth;
            int targetHeight;

            if (exchangeWidthAndHeight(mDisplayRotation, mCameraSensorOrientation)) {
                targetWidth = mSavePicSize.getHeight();
                targetHeight = mSavePicSize.getWidth();
            } else {
                targetWidth = mSavePicSize.getWidth();
                targetHeight = mSavePicSize.getHeight();
            }

            Matrix matrix = new Matrix();
            // Example: screenSize 1080x2340 and a 1280x720 still with swapped sides give a target
            // of 720x1280. The scales are 720/1080 ≈ 0.667 and 1280/2340 ≈ 0.547, so
            // (108,468,972,1404) becomes (72,256,648,768).
            matrix.postScale((float) (targetWidth) / mActivity.screenSize[0], (float) (targetHeight) / mActivity.screenSize[1]);
            matrix.mapRect(mCropFrame);

            Logger.t(tag)
                    .i("拍照裁剪区域 frame:" + frame.toShortString() + "   {" + frame.width() + "," + frame.height() + "} \nUSE：" +
                            mCropFrame.toShortString() + "   {" + mCropFrame.width() + "," + mCropFrame.height() + "}");
        }
    }


    /**
     * Maps one camera face into preview coordinates through mFaceDetectMatrix, keeping its id, and
     * maps each landmark the camera supplies. Returns null only for a null face.
     */
    private DrawFaceInfo changeFace2DrawFaceInfo(Face face) {
        if (face == null) {
            return null;
        }
        DrawFaceInfo drawFaceInfo = new DrawFaceInfo(face.getId());

        Rect bounds = face.getBounds(); //获取当前脸
        int x1, y1, x2, y2;
        x1 = bounds.left;
        y1 = bounds.top;

        x2 = bounds.right;
        y2 = bounds.bottom;
        /**
         * 相机给出的是成像区域中的坐标，需要映射到预览中
         */
        RectF tempFaceRectF = new RectF(x1, y1, x2, y2);
        // mapRect stores the bounding box of the transformed corners, so after mirroring or
        // rotation left stays below right and top stays below bottom.
        mFaceDetectMatrix.mapRect(tempFaceRectF);

        // For the front camera the mapped rect is used as it is. Otherwise top and bottom move up
        // by the preview width; for example, with a width of 1440, a top of 1500 becomes 60.
        RectF faceRectF = mCameraFacing == CameraCharacteristics.LENS_FACING_FRONT ?
                tempFaceRectF : new RectF(tempFaceRectF.left,
                tempFaceRectF.top - mPreviewSize.getWidth(),
                tempFaceRectF.right, tempFaceRectF.bottom - mPreviewSize.getWidth());
        drawFaceInfo.setFace(faceRectF);

        // Landmarks are null when the camera does not report them, as in simple detection mode, so
        // each point is mapped only when present.
        Point leftEyePosition = face.getLeftEyePosition();
        /**
         * 左眼
         *
         */
        if (leftEyePosition != null) {
            float[] ponits = new float[2];
            ponits[0] = leftEyePosition.x;
            ponits[1] = leftEyePosition.y;
            mFaceDetectMatrix.mapPoints(ponits);
            drawFaceInfo.setLeftEye(new PointF(ponits[0], ponits[1]));
        }

        /**
         * 右眼
         */
        Point rightEyePosition = face.getRightEyePosition();
        if (rightEyePosition != null) {
            float[] points = new float[2];
            points[0] = rightEyePosition.x;
            points[1] = rightEyePosition.y;
            mFaceDetectMatrix.mapPoints(points);
            drawFaceInfo.setRightEye(new PointF(points[0], points[1]));
        }

        /**
         * 嘴巴
         */
        Point mouthPosition = face.getMouthPosition();
        if (mouthPosition != null) {
            float[] pointsMouth = new float[2];
            pointsMouth[0] = mouthPosition.x;
            pointsMouth[1] = mouthPosition.y;
            mFaceDetectMatrix.mapPoints(pointsMouth);
            drawFaceInfo.setMouth(new PointF(pointsMouth[0], pointsMouth[1]));
        }
        return drawFaceInfo;
    }

    /**
     * Called on the UI thread after each throttled pass, with the raw faces (possibly null) and
     * the mapped, main-flagged list.
     */
    interface FaceDetectListener {
        void onFaceDetect(Face[] faces, List<DrawFaceInfo> drawFaceInfoList);
    }

    /**
     * Fired when initCameraInfo stops early because no usable camera or sensor orientation is
     * found.
     */
    interface HardwareAvailableListener {
        void onHardwareAvailable();
    }

}
