/*
 * Scans a barcode with ZXing, either from live camera preview frames or from an image picked from
 * the gallery, and keeps an image file of what was scanned. It then passes the result to
 * ScanUtils.handleCommonScan or returns it to the caller. The camera opens only once the surface
 * exists and CAMERA is granted; onResume reopens it if the surface survived a pause, and onPause
 * always releases it. Each preview frame is decoded on a short-lived background thread: mDecoding
 * allows one frame at a time, and mFinished makes onDecoded act only once. A location client runs
 * from onCreate to onDestroy so the latest address can go with the result.
 */
package com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice;

import android.Manifest;
import android.annotation.SuppressLint;
import androidx.fragment.app.FragmentActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.utils.ScanUtils;
import com.dornemex.re.housekeeper.permission.RxPermissions;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫码：从相机预览帧或相册图片中识别二维码/条码（ZXing），识别成功后保存扫码图片。
 * <p>
 * 传入：dealCutScreen 适配刘海屏；isHandleBySelf / setBroadcast 由本界面按通用扫码处理结果
 * （收款码、设备分组码）；bManualSignIn 同行人员签到，原样带回currentPointId_pointName_nextPointName。
 * 返回：code 扫码内容，imgPath 扫码图片路径，address 扫码时的定位地址。
 */
public class CaptureActivity extends FragmentActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /** 从相册选择图片的请求码 */
    private static final int REQUEST_PICK_PICTURE = 100;

    /**
     * Non-null only between a successful openCamera and closeCamera; openCamera returns early
     * while it is set.
     */
    private Camera mCamera;
    private SurfaceView mPreviewView;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume opens the camera directly only
     * while it is true, and otherwise waits for the callback.
     */
    private boolean mHasSurface;
    /**
     * Set before a decode thread starts and cleared in a main-thread post after it ends, so frames
     * that arrive in between are dropped.
     */
    private boolean mDecoding;
    /**
     * Set by the first result; onPreviewFrame and onDecoded ignore everything after it.
     */
    private boolean mFinished;
    /**
     * A single reader used by both preview and gallery decoding; decode() resets it after each
     * attempt.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private LocationClient mLocationClient;
    /**
     * Latest address from the location listener; stays null if no fix has arrived before the scan,
     * and is then sent as a null extra.
     */
    private String mAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies only on API 28 and later, where layoutInDisplayCutoutMode exists; short-edges
        // mode lets the layout extend into the cutout.
        if (getIntent().getBooleanExtra("dealCutScreen", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        setContentView(R.layout.hk_screens_activity_capture);

        // The hints limit decoding to these 1D and 2D formats, read text as UTF-8 and trade speed
        // for accuracy with TRY_HARDER; setHints keeps them for every later decodeWithState call.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                BarcodeFormat.UPC_A, BarcodeFormat.ITF));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        mReader.setHints(hints);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_PICTURE);
            }
        });
        // The extra is split on ';' and its second part is shown in the hint, so "p1;Gate;Hall"
        // shows Gate; with fewer than two parts the default hint stays.
        String manualSignIn = getIntent().getStringExtra("currentPointId_pointName_nextPointName");
        if (getIntent().getBooleanExtra("bManualSignIn", false) && manualSignIn != null) {
            String[] parts = manualSignIn.split(";");
            if (parts.length > 1) {
                ((TextView) findViewById(R.id.tv_scan_hint)).setText(getString(R.string.hk_screens_scan_sign_in_hint, parts[1]));
            }
        }
        mPreviewView = (SurfaceView) findViewById(R.id.sv_preview);
        // Location starts before any scan so that an address may be ready by the time a code is
        // decoded.
        startLocation();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = mPreviewView.getHolder();
        // If the surface outlived the pause, surfaceCreated will not fire again, so the camera has
        // to be opened here.
        if (mHasSurface) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause and opened again from onResume or surfaceCreated.
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the location updates started in onCreate.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * 扫码时记录当前位置，作为结果中的address
     */
    private void startLocation() {
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // Address and location description are both requested because the listener joins them.
        option.setCoorType("gcj02");
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null && location.getAddress() != null) {
                    String address = location.getAddress().address;
                    String locationDescribe = location.getLocationDescribe();
                    // When present, the description is appended to the street address with no
                    // separator.
                    mAddress = TextUtils.isEmpty(locationDescribe) ? address : (address + locationDescribe);
                }
            }
        });
        mLocationClient.start();
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // The flag keeps the permission from being requested twice for the same surface.
        if (!mHasSurface) {
            mHasSurface = true;
            // request emits true only when CAMERA is granted; a denial shows a message and the
            // camera stays closed.
            new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(granted -> {
                if (granted) {
                    openCamera(holder);
                } else {
                    Toast.makeText(this, R.string.hk_screens_scan_camera_denied, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Only the flag is cleared here; the camera itself is released in onPause.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
    }

    private void openCamera(SurfaceHolder holder) {
        // Returning early when the camera is already open means that calls from both onResume and
        // surfaceCreated open it only once; nothing opens while the activity is finishing.
        if (mCamera != null || isFinishing()) {
            return;
        }
        try {
            mCamera = Camera.open();
            // Camera.open() returns null on devices that have no back-facing camera.
            if (mCamera == null) {
                return;
            }
            Camera.Parameters parameters = mCamera.getParameters();
            // Continuous-picture focus is set only when the device lists it; otherwise the default
            // focus mode stays.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            // Rotates only the on-screen preview by 90 degrees; frames passed to onPreviewFrame
            // keep the sensor's orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            LogUtils.e("打开相机失败", e);
            closeCamera();
            Toast.makeText(this, R.string.hk_screens_scan_camera_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The callback is removed before stopping so no frame reaches onPreviewFrame after
            // release; nulling the field lets openCamera run again.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 相机预览帧：同一时间只解一帧，解出结果后把该帧存为扫码图片
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Drops frames while another frame is decoding, after a result has been taken, or when no
        // buffer arrived.
        if (mDecoding || mFinished || data == null) {
            return;
        }
        // Size and format are read here rather than in the worker, which never touches the camera
        // because it may already be released.
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (size == null) {
            return;
        }
        final int width = size.width;
        final int height = size.height;
        final int format = camera.getParameters().getPreviewFormat();
        mDecoding = true;
        new Thread() {
            @Override
            public void run() {
                // The source covers the whole frame with no crop; it reads the first width×height
                // bytes, which form the Y plane of a YUV frame.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                        width, height, false);
                final Result result = decode(source);
                String imgPath = null;
                // Only a decoded frame is saved; saveFrame can still return null, and the result
                // then goes out with a null imgPath.
                if (result != null) {
                    imgPath = saveFrame(data, format, width, height);
                }
                final String path = imgPath;
                // The flag is reset and the result delivered on the main thread; onDecoded's
                // mFinished check keeps out a result that arrives after another one.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDecoding = false;
                        if (result != null) {
                            onDecoded(result.getText(), path);
                        }
                    }
                });
            }
        }.start();
    }

    private Result decode(LuminanceSource source) {
        try {
            // A NotFoundException, meaning none of the hinted formats was found, becomes null.
            return mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return null;
        } finally {
            // reset runs on every exit so that no state from one attempt carries into the next.
            mReader.reset();
        }
    }

    private File newScanImageFile() {
        File dir = new File(getCacheDir(), "scan");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name uses the current time in milliseconds, so each scan gets its own
        // scan_<millis>.jpg file in cacheDir/scan.
        return new File(dir, "scan_" + System.currentTimeMillis() + ".jpg");
    }

    private String saveFrame(byte[] data, int format, int width, int height) {
        // YuvImage accepts only NV21 and YUY2, so any other preview format yields no image instead
        // of an exception.
        if (format != ImageFormat.NV21 && format != ImageFormat.YUY2) {
            return null;
        }
        File file = newScanImageFile();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The whole frame is written unrotated as a JPEG at quality 90, so the saved image
            // keeps the sensor's orientation.
            new YuvImage(data, format, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e("保存扫码图片失败", e);
            return null;
        } finally {
            closeQuietly(out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries a content Uri is decoded; after a cancelled pick,
        // onResume opens the camera again and live scanning carries on.
        if (requestCode == REQUEST_PICK_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            decodePicture(data.getData());
        }
    }

    /**
     * 识别相册中选择的图片，图片复制一份作为扫码图片
     */
    private void decodePicture(Uri uri) {
        // The picked content is first copied into a scan file, so the returned imgPath points at a
        // file this app owns and the bitmap is decoded from that copy.
        File file = newScanImageFile();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException | NullPointerException e) {
            LogUtils.e("读取图片失败", e);
            Toast.makeText(this, R.string.hk_screens_scan_not_found, Toast.LENGTH_SHORT).show();
            return;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // A bounds-only pass comes first, then a sample size of the longer side divided by 1024; a
        // 4000×3000 image gives 3, which the decoder may round down to a power of two, and any
        // image under 2048 pixels on its longer side gets 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        Result result = null;
        if (bitmap != null) {
            // Pixels are copied out as ARGB ints because RGBLuminanceSource computes luminance
            // from them.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            result = decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
        }
        // Both an unreadable image and an image with no code end here.
        if (result == null) {
            Toast.makeText(this, R.string.hk_screens_scan_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        // This runs on the main thread and reports the copied file as imgPath.
        onDecoded(result.getText(), file.getAbsolutePath());
    }

    /**
     * 识别成功：由本界面处理，或把结果交回调用方
     */
    private void onDecoded(String code, String imgPath) {
        // Stops a second result, such as a preview decode posted after a gallery result has
        // already finished the activity.
        if (mFinished) {
            return;
        }
        mFinished = true;
        // The camera is released before finishing so that no more frames get queued.
        closeCamera();
        Intent result = new Intent();
        result.putExtra("code", code);
        result.putExtra("imgPath", imgPath);
        result.putExtra("address", mAddress);
        // The sign-in extra is passed back unchanged, but only for manual sign-in scans.
        if (getIntent().getBooleanExtra("bManualSignIn", false)) {
            result.putExtra("currentPointId_pointName_nextPointName",
                    getIntent().getStringExtra("currentPointId_pointName_nextPointName"));
        }
        // Either flag hands the result to ScanUtils.handleCommonScan; setResult is called only in
        // the other branch, with RESULT_OK and the extras.
        if (getIntent().getBooleanExtra("isHandleBySelf", false) || getIntent().getBooleanExtra("setBroadcast", false)) {
            ScanUtils.handleCommonScan(this, result);
        } else {
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /**
     * Close failures are only printed, so cleanup in finally blocks never throws.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
