// Stand-in for the unpublished HMS ScanKit (com.huawei.hms.hmsscankit): only the members this app calls.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsScan;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Permission check, and drawing and reading of QR and DataMatrix codes (by ZXing).
 */
public class ScanUtil {

    /**
     * Whether the permission is granted; before Android 6 (sdkInt &lt; 23) it always is.
     */
    public static boolean selfPermissionGranted(Activity activity, int sdkInt, String permission) {
        if (sdkInt < Build.VERSION_CODES.M) {
            return true;
        }
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Draws the code of the content as a black-on-white bitmap of width x height, the code centred
     * with a quiet zone of one module.
     *
     * @param type    {@link HmsScan#QRCODE_SCAN_TYPE} or {@link HmsScan#DATAMATRIX_SCAN_TYPE}
     * @param options unused: always black on white
     * @throws IllegalArgumentException for empty content, a size below 1 or another type
     */
    public static Bitmap buildBitmap(String content, int type, int width, int height, Object options) {
        // Bad input throws the unchecked IllegalArgumentException here, while the library's
        // buildBitmap throws its checked WriterException. The library also draws other code types,
        // such as EAN-13 and PDF417, which this stub refuses.
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            throw new IllegalArgumentException("content is empty or size is not positive");
        }
        BarcodeFormat format;
        if (type == HmsScan.QRCODE_SCAN_TYPE) {
            format = BarcodeFormat.QR_CODE;
        } else if (type == HmsScan.DATAMATRIX_SCAN_TYPE) {
            format = BarcodeFormat.DATA_MATRIX;
        } else {
            throw new IllegalArgumentException("unsupported code type " + type);
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(content, format, 0, 0, hints);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        int quietZone = 1;
        int modulesWide = matrix.getWidth() + 2 * quietZone;
        int modulesHigh = matrix.getHeight() + 2 * quietZone;
        int moduleSize = Math.max(1, Math.min(width / modulesWide, height / modulesHigh));
        int left = (width - matrix.getWidth() * moduleSize) / 2;
        int top = (height - matrix.getHeight() * moduleSize) / 2;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int moduleY = y < top ? -1 : (y - top) / moduleSize;
            for (int x = 0; x < width; x++) {
                int moduleX = x < left ? -1 : (x - left) / moduleSize;
                boolean dark = moduleX >= 0 && moduleY >= 0 && moduleX < matrix.getWidth()
                        && moduleY < matrix.getHeight() && matrix.get(moduleX, moduleY);
                pixels[y * width + x] = dark ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Reads a code of the given types (OR of {@link HmsScan} types) from the picture; null when
     * there is none.
     */
    static HmsScan decode(Bitmap picture, int scanTypes) {
        List<BarcodeFormat> formats = new ArrayList<>();
        if ((scanTypes & HmsScan.QRCODE_SCAN_TYPE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if ((scanTypes & HmsScan.DATAMATRIX_SCAN_TYPE) != 0) {
            formats.add(BarcodeFormat.DATA_MATRIX);
        }
        if (formats.isEmpty()) {
            return null;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            int type = result.getBarcodeFormat() == BarcodeFormat.DATA_MATRIX
                    ? HmsScan.DATAMATRIX_SCAN_TYPE : HmsScan.QRCODE_SCAN_TYPE;
            return new HmsScan(result.getText(), type);
        } catch (ReaderException e) {
            return null;
        }
    }
}
