/*
 * Extends the HMS Scan Kit scanning screen so that a scan returns its result to the caller, with a
 * beep and vibration. onCreate optionally hides the gallery button. It then walks the window's
 * view tree to find the kit's RemoteView and registers this activity as its result callback,
 * replacing the kit's own handler. onResult ignores empty results, and handleScanResult packs the
 * first code into the result intent and finishes. The beep manager is created in onCreate and
 * closed in onPause.
 */
package com.aldemex.scan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.huawei.hms.ml.scan.HmsScan;
import com.aldemex.scan.R;
import com.aldemex.scan.util.ScanBeepManager;

import java.lang.reflect.Field;

public class YCScanActivity extends ScanKitActivity implements OnResultCallback {

    private RemoteView scanRemoteView;
    private ScanBeepManager beepManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The gallery button stays visible unless the caller passes UseGalleryScan=false; a
        // missing extra defaults to true.
        if (!getIntent().getBooleanExtra("UseGalleryScan", true)) {
            findViewById(R.id.img_btn).setVisibility(View.GONE);
        }
        // Runs after super.onCreate so the kit's views already exist; if no RemoteView is found,
        // the kit's callback stays and scanRemoteView remains null.
        overwriteScanResultCallbackByFindView();
        beepManager = new ScanBeepManager(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (beepManager != null) {
            beepManager.close();
        }
    }

    public RemoteView getScanRemoteView() {
        return scanRemoteView;
    }

    @Override
    public void onResult(HmsScan[] hmsScans) {
        // A null array, an empty array, a null first entry or empty text is dropped so scanning
        // continues; afterwards only index 0 is used.
        if ((hmsScans == null) || (hmsScans.length <= 0) || (hmsScans[0] == null) || TextUtils.isEmpty(hmsScans[0].originalValue)) {
            return;
        }
        handleScanResult(hmsScans[0]);
    }

    public void handleScanResult(HmsScan hmsScan) {
        playScanVoice();
        Intent intent = new Intent();
        // The HmsScan goes in the SCAN_RESULT extra and its text in "result", which the callers read;
        // only the first result is returned.
        intent.putExtra("SCAN_RESULT", hmsScan);
        intent.putExtra("result", hmsScan.getOriginalValue());
        setResult(RESULT_OK, intent);
        finish();
    }

    public void playScanVoice() {
        if (beepManager != null) {
            beepManager.playBeepSoundAndVibrate();
        }
    }

    /**
     * Obtains the remote view and overwrites the old callback by calling the setOnResultCallback method of the remote view.
     */
    private void overwriteScanResultCallbackByFindView() {
        View rootView = getWindow().getDecorView();
        View remoteView = findRemoteView(rootView);
        if (remoteView instanceof RemoteView) {
            scanRemoteView = (RemoteView) remoteView;
            scanRemoteView.setOnResultCallback(YCScanActivity.this);
        }
    }

    /**
     * Recursively find Huawei RemoteView
     *
     * @return a view of RemoteView
     */
    private View findRemoteView(View rootView) {
        // Depth-first, pre-order search returning the first RemoteView found, or null if the
        // subtree has none.
        if (null == rootView) {
            return null;
        }
        if (rootView instanceof RemoteView) {
            return rootView;
        }
        if (rootView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) rootView).getChildCount(); i++) {
                View view = findRemoteView(((ViewGroup) rootView).getChildAt(i));
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Obtains the remote view through reflection and overwrites the old callback by calling the setOnResultCallback method of the remote view.
     */
    private void overwriteScanResultCallbackByReflect() {
        try {
            // Reads the superclass's remoteView field by name, which resolves to ScanKitActivity
            // only while this class extends it directly; a missing field or non-RemoteView value
            // leaves the callback unchanged.
            Field field = getClass().getSuperclass().getDeclaredField("remoteView");
            field.setAccessible(true);
            Object object = field.get(this);
            if (!(object instanceof RemoteView)) {
                return;
            }
            RemoteView remoteView = (RemoteView) object;
            remoteView.setOnResultCallback(YCScanActivity.this);
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (NoSuchFieldException e2) {
            e2.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
