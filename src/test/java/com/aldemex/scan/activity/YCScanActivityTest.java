/*
 * Builds YCScanActivity and feeds onResult HmsScan arrays directly instead of using a camera. A
 * scan with text finishes the screen with RESULT_OK. The result intent carries the text under
 * "result" and the HmsScan itself under "SCAN_RESULT". A scan with an empty value, or an empty
 * array, leaves the screen open.
 */
package com.aldemex.scan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The scan screen hands the scanned text back under "result", where YCWXQRCodeModule and
 * JsInterface read it.
 */
@RunWith(RobolectricTestRunner.class)
public class YCScanActivityTest {

    @Test
    public void scannedCodeComesBackAsTheResultText() {
        YCScanActivity scan = Robolectric.buildActivity(YCScanActivity.class,
                new Intent().putExtra("UseGalleryScan", false)).setup().get();

        scan.onResult(new HmsScan[]{new HmsScan("https://park.example/qr?id=1", HmsScan.QRCODE_SCAN_TYPE)});

        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        Intent result = shadowOf(scan).getResultIntent();
        assertEquals("https://park.example/qr?id=1", result.getStringExtra("result"));
        assertEquals("https://park.example/qr?id=1", ((HmsScan) result.getParcelableExtra("SCAN_RESULT")).getOriginalValue());
    }

    @Test
    public void emptyScansKeepScanning() {
        YCScanActivity scan = Robolectric.buildActivity(YCScanActivity.class).setup().get();
        // Neither an empty original value nor a zero-length array ends the screen, so it stays
        // open for the next result.
        scan.onResult(new HmsScan[]{new HmsScan("", HmsScan.QRCODE_SCAN_TYPE)});
        scan.onResult(new HmsScan[0]);
        assertTrue(!scan.isFinishing());
    }
}
