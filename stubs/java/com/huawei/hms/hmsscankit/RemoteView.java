// Stand-in for the unpublished HMS ScanKit (com.huawei.hms.hmsscankit): only the members this app calls.
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ml.scan.HmsScan;

/**
 * The scanner's view. This stand-in has no camera: it shows that no camera preview is available,
 * and codes reach its callback only from pictures decoded by {@link ScanKitActivity}.
 */
public class RemoteView extends FrameLayout {
    private OnResultCallback onResultCallback;

    public RemoteView(Context context) {
        this(context, null);
    }

    public RemoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a notice fills the view, where the ScanKit RemoteView shows and scans a live camera
        // preview.
        TextView noCameraView = new TextView(context);
        noCameraView.setText("无可用相机，请从相册选择二维码图片");
        noCameraView.setTextColor(Color.WHITE);
        noCameraView.setGravity(Gravity.CENTER);
        addView(noCameraView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnResultCallback(OnResultCallback onResultCallback) {
        this.onResultCallback = onResultCallback;
    }

    void onScanResult(HmsScan[] hmsScans) {
        if (onResultCallback != null) {
            onResultCallback.onResult(hmsScans);
        }
    }
}
