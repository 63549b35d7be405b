/*
 * Sits between the Weex module and the camera screens. It checks camera permission, chooses a
 * capture Activity, and turns that Activity's result into the code, message and file-path Intent
 * the module reads. onCreate reads the platform, then either requests permission or goes straight
 * to toNextActivity, and the permission callback either continues or finishes. The Camera2 screen
 * is used on Lollipop and later and the Camera1 screen before that, and a
 * RESULT_HARDWARE_AVAILABLE reply relaunches with Camera1. Once a capture screen finishes, its
 * outcome is reported as RESULT_OK, with KEY_RST set to 0 only when both image files exist and to
 * 1 otherwise.
 */
package com.aldemex.plugin.face;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellelia.language.MultiLanguageBaseAppCompatActivity;
import com.bellelia.utils.permission.PermissionManager;
import com.szihl.yyptapp.R;
import com.aldemex.plugin.face.camera1.FaceDetectorCamera1Activity;
import com.aldemex.plugin.face.camera2.FaceDetectorCamera2Activity;

import java.io.File;

/**
 * <p>人脸识别照片-采集</p>
 */

public class VKFaceDetectorActivity extends MultiLanguageBaseAppCompatActivity {

    /**
     * Distinct request codes that tell the permission request and the two capture screens apart.
     */
    private final int REQUEST_FACE_REC_CODE = 0x347;
    private final int REQUEST_2_NEXT_CODE_CAMERA2 = 0x348;
    private final int REQUEST_2_NEXT_CODE_CAMERA1 = 0x349;

    //硬件不可用
    public static final int RESULT_HARDWARE_AVAILABLE = 0x0D;

    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_ORIGIN_FILE = "originFile";
    public static final String KEY_CROP_FILE = "cropFile";


    public static final int VALUE_PLATFORM_HAOHAN = 0x01;
    public static final int VALUE_PLATFORM_IAM= 0x02;

    /**
     * Forwarded unchanged to whichever capture screen is launched.
     */
    private int platform = VALUE_PLATFORM_HAOHAN;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing intent or extra gives VALUE_PLATFORM_HAOHAN.
        platform = getIntent() == null ? VALUE_PLATFORM_HAOHAN :
                getIntent().getIntExtra(KEY_PLATFORM,VALUE_PLATFORM_HAOHAN);

        //申请权限
        if (!PermissionManager.getInstance().checkPermissions(this, PermissionManager.SINGLE_CAMERA_PERMISSIONS)) {
            Toast.makeText(this,R.string.face_c2_need_camera_permission,Toast.LENGTH_SHORT).show();
            PermissionManager.getInstance().requestDevicesPermissions(this, PermissionManager.SINGLE_CAMERA_PERMISSIONS, REQUEST_FACE_REC_CODE);
            // Returning here means capture only starts after onRequestPermissionsResult confirms
            // the grant.
            return;
        }

        toNextActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_FACE_REC_CODE:
                boolean isPermissions = true;
                // A single denial counts as a refusal. An empty grantResults array leaves
                // isPermissions true, so capture proceeds.
                for (int g : grantResults) {
                    if (g == PackageManager.PERMISSION_DENIED) {
                        isPermissions = false;
                        break;
                    }
                }
                if (isPermissions) {
                    toNextActivity();
                } else {
                    Toast.makeText(this, com.baidu.ocr.ui.R.string.open_only_camera_permissions_tip, Toast.LENGTH_SHORT).show();
                    // Finishing without setResult gives the caller RESULT_CANCELED with null data,
                    // so the module returns without calling back.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 跳转相关界面
     */
    private void toNextActivity() {
        // LOLLIPOP (API 21) is the first level with the camera2 API.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(this, FaceDetectorCamera2Activity.class);
            intent.putExtra(KEY_PLATFORM,platform);
            startActivityForResult(intent,REQUEST_2_NEXT_CODE_CAMERA2);
        } else {
            Intent intent = new Intent(this, FaceDetectorCamera1Activity.class);
            intent.putExtra(KEY_PLATFORM,platform);
            startActivityForResult(intent,REQUEST_2_NEXT_CODE_CAMERA1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_2_NEXT_CODE_CAMERA2:
            case REQUEST_2_NEXT_CODE_CAMERA1:

                switch (resultCode) {
                    case RESULT_OK: {
                        // RESULT_OK without data is still reported as failure code 1.
                        if(data != null) {
                            handleTakeSuccess(data);
                        }else {
                            Intent intentCallback = new Intent();
                            intentCallback.putExtra(MCCVKWXFaceRecognitionModule.KEY_RST, 0x01);
                            intentCallback.putExtra(MCCVKWXFaceRecognitionModule.KEY_MSG, getString(R.string.face_c2_fail));

                            setResult(RESULT_OK,intentCallback);
                            finish();
                        }
                        break;
                    }

                    // Any other result code, such as RESULT_CANCELED when the user backs out, is
                    // reported with code 1 under RESULT_OK so that the module still runs its
                    // callback.
                    default: {
                        Intent intentCallback = new Intent();
                        intentCallback.putExtra(MCCVKWXFaceRecognitionModule.KEY_RST, 0x01);
                        intentCallback.putExtra(MCCVKWXFaceRecognitionModule.KEY_MSG, getString(R.string.face_c2_success));

                        setResult(RESULT_OK,intentCallback);
                        finish();
                        break;
                    }
                    // This is the only branch that keeps this activity open. The Camera1 result
                    // comes back through the same outer case, because REQUEST_2_NEXT_CODE_CAMERA1
                    // shares it.
                    case RESULT_HARDWARE_AVAILABLE:{
                        //摄像头硬件不可用--改用 Camera1 方式采集
                        Intent intent = new Intent(this, FaceDetectorCamera1Activity.class);
                        intent.putExtra(KEY_PLATFORM,platform);
                        startActivityForResult(intent,REQUEST_2_NEXT_CODE_CAMERA1);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Code 0 is set only when both files exist. Both paths are passed on either way, so the module
     * can read and delete whichever files exist.
     */
    private void handleTakeSuccess(Intent data) {
        Intent intentCallback = new Intent();
        int rst;
        String msg;

        String originFilePath = data.getStringExtra(KEY_ORIGIN_FILE);
        String cropFilePath   = data.getStringExtra(KEY_CROP_FILE);

        File originFile   = new File(originFilePath);
        // The crop path is checked for null, while the origin path goes straight into new File.
        File cropFile = cropFilePath == null ? null : new File(cropFilePath);
        if(originFile.exists() && cropFile != null && cropFile.exists()) {
            rst = 0x00;
            msg = getString(R.string.face_c2_success);
        }else {
            rst = 0x01;
            msg = getString(R.string.face_c2_fail);
        }

        intentCallback.putExtra(MCCVKWXFaceRecognitionModule.KEY_RST, rst);
        intentCallback.putExtra(MCCVKWXFaceRecognitionModule.KEY_MSG, msg);
        intentCallback.putExtra(KEY_ORIGIN_FILE,originFilePath);
        intentCallback.putExtra(KEY_CROP_FILE,cropFilePath);

        setResult(RESULT_OK,intentCallback);
        finish();
    }
}
