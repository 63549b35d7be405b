// Stand-in for the unpublished HMS ScanKit (com.huawei.hms.hmsscankit): only the members this app calls.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.huawei.hms.ml.scan.HmsScan;

import java.io.IOException;
import java.io.InputStream;

/**
 * The scan screen. There is no camera: the gallery button picks a picture, whose code (of the
 * types in the "ScanFormatValue" extra) goes to the {@link RemoteView}'s callback. Unless a
 * subclass sets its own callback, the first code is returned to the caller as "SCAN_RESULT".
 */
public class ScanKitActivity extends Activity {
    /**
     * Unlike ScanKit, which reads codes from the live camera, this screen only decodes a picture
     * picked from the gallery.
     */
    private static final String EXTRA_SCAN_FORMAT = "ScanFormatValue";
    private static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";
    private static final int REQUEST_CODE_PICK_PICTURE = 0x4c1;
    private static final int MAX_DECODE_SIZE = 1024;

    private RemoteView remoteView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scankit_activity_scan);
        remoteView = findViewById(R.id.scankit_remote_view);
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] hmsScans) {
                if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null) {
                    Intent data = new Intent();
                    data.putExtra(EXTRA_SCAN_RESULT, hmsScans[0]);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        findViewById(R.id.scankit_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.img_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, REQUEST_CODE_PICK_PICTURE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PICK_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap picture = decodePicture(data.getData());
        int scanTypes = getIntent().getIntExtra(EXTRA_SCAN_FORMAT, HmsScan.QRCODE_SCAN_TYPE | HmsScan.DATAMATRIX_SCAN_TYPE);
        HmsScan hmsScan = picture == null ? null : ScanUtil.decode(picture, scanTypes);
        remoteView.onScanResult(hmsScan == null ? new HmsScan[0] : new HmsScan[]{hmsScan});
    }

    private Bitmap decodePicture(Uri uri) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(inputStream, null, bounds);
        } catch (IOException | SecurityException e) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / options.inSampleSize > MAX_DECODE_SIZE
                || bounds.outHeight / options.inSampleSize > MAX_DECODE_SIZE) {
            options.inSampleSize *= 2;
        }
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(inputStream, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
