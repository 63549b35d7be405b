/*
 * Stamps photos with a watermark and writes them out as JPEG files at quality 80, either to a path
 * the caller gives or to a cache folder named wj_temp_pic. Each image is copied and gets a dark
 * translucent band at the top with the operator, and the address if one is given. It also gets a
 * band at the bottom with the phone number and current time. The list methods run each path
 * through the single-file methods and drop the ones that fail. getWatermarkUrl only finds a result
 * after addWatermark(String, String) has written a cached copy with the same file name.
 */
package com.dornemex.re.housekeeper.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;

import com.dornemex.lib.utils.Utils;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.utils.FilePathUtils;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WaterMarkUtils {

    /**
     * JPEG compression quality on the 0 to 100 scale, applied to every save; PNG output ignores
     * it.
     */
    private static final int QUALITY = 80;
    /**
     * ARGB colour with alpha 0x99, so the band is roughly 60% opaque black and the photo shows
     * through.
     */
    private static       int MASK_COLOR = Color.parseColor("#99000000");

    /**
     * An empty address makes addTimeWatermark draw only the operator line in the top band.
     */
    public static List<String> addWatermarkForListSyn(List<String> sources) {
        return addWatermarkForListSyn(sources, "");
    }

    /**
     * Returns null for a null or empty input but may return an empty list if every image fails;
     * failed entries are skipped, so result indices need not match input indices.
     */
    public static List<String> addWatermarkForListSyn(List<String> sources, String address) {
        if (!ListUtils.isEmpty(sources)) {
            List<String> res = new ArrayList<>();
            for (String source : sources) {
                String s = addWatermark(source, address);
                if (!TextUtils.isEmpty(s)) res.add(s);
            }
            return res;
        }
        return null;
    }

    /**
     * The caller's bitmap is not recycled, only the watermarked copy is, inside save; any
     * exception, including a failed file creation, gives null.
     */
    public static String addWatermark(Bitmap source, String path, String address) {
        try {
            File file = new File(path);
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
            Bitmap watermark = addTimeWatermark(source, address);
            save(watermark, file, Bitmap.CompressFormat.JPEG, true);
            String absolutePath = file.getAbsolutePath();
            LogUtils.d("水印图:" + absolutePath);
            return absolutePath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The target is the cache folder plus the source's file name, so sources with the same name in
     * different folders share one target and the later call overwrites it. decodeFile returns null
     * for an unreadable file, which fails in addTimeWatermark and ends in the catch, returning
     * null.
     */
    public static String addWatermark(String source, String address) {
        try {
            String waterMarkPath = FilePathUtils.getCacheDir("wj_temp_pic");
            File temp = new File(waterMarkPath);
            // The mkdirs result is ignored; if the folder cannot be made, createNewFile throws and
            // the method returns null.
            temp.mkdirs();
            Bitmap bitmap = BitmapFactory.decodeFile(source);
            File origin = new File(source);
            File target = new File(temp, origin.getName());
            if (!target.exists() && !target.createNewFile()) {
                return null;
            }
            Bitmap watermark = addTimeWatermark(bitmap, address);
            save(watermark, target, Bitmap.CompressFormat.JPEG, true);
            String absolutePath = target.getAbsolutePath();
            LogUtils.d("水印图:" + absolutePath);
            return absolutePath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same null-or-filtered-list contract as addWatermarkForListSyn, but only looks up existing
     * cached copies.
     */
    public static List<String> getWaterMarkUrls(List<String> origins) {
        if (!ListUtils.isEmpty(origins)) {
            List<String> res = new ArrayList<>();
            for (String source : origins) {
                String s = getWatermarkUrl(source);
                if (!TextUtils.isEmpty(s)) res.add(s);
            }
            return res;
        }
        return null;
    }

    /**
     * Never creates a watermark and never checks whether the cached copy is older than the source;
     * it returns the path only if a file with the same name already exists.
     */
    public static String getWatermarkUrl(String origin) {
        try {
            String waterMarkPath = FilePathUtils.getCacheDir("wj_temp_pic");
            File temp = new File(waterMarkPath);
            temp.mkdirs();
            File originFile = new File(origin);
            File target = new File(temp, originFile.getName());
            if (target.exists())
                return target.getAbsolutePath();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface Callback {
        void onSuccess(List<String> paths);
    }

    /**
     * Returns the path exactly as passed, not made absolute, and only when compression succeeded;
     * the bitmap is recycled by save either way once it has been written.
     */
    public static String defSave(Bitmap bitmap, String path) {
        try {
            File file = new File(path);
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
            if (save(bitmap, file, Bitmap.CompressFormat.JPEG, true)) {
                return path;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An empty bitmap returns false before the file is opened, so the existing file is left
     * untouched; otherwise FileOutputStream truncates it first.
     */
    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format, boolean recycle) {
        if (isEmptyBitmap(src)) {
            return false;
        }
        boolean result = false;
        BufferedOutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            result = src.compress(format, QUALITY, os);
            // Recycling runs only after compress returns, so an exception while compressing leaves
            // the bitmap usable.
            if (recycle && !src.isRecycled()) {
                src.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed close can mean buffered bytes never reached the file, so success is
                    // withdrawn.
                    result = false;
                }
            }
        }
        return result;
    }

    public static boolean isEmptyBitmap(Bitmap src) {
        return src == null || src.getWidth() == 0 || src.getHeight() == 0;
    }

    /**
     * 按sp的单位 转成px
     */
    public static int getSp2Px(int sp) {
        // Scales by the display's font scale, then truncates; for example 11 sp at a scale of 3.0
        // gives 33 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, KingdeeApp.getContext().getResources().getDisplayMetrics());
    }

    /**
     * Draws onto a new ARGB_8888 bitmap of the same size, so the source is never changed and the
     * caller owns the returned copy.
     */
    private static Bitmap addTimeWatermark(Bitmap source, String address) {
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(result);
        cv.drawBitmap(source, 0, 0, null);//在 0，0 坐标开始画入src
        Paint textPaint = new Paint();

        //时间
        String time = "时间：" + new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA).format(new Date());
        //手机号
        String phone = "手机号：" + LoginStoreUtil.getPhone(KingdeeApp.getContext());
        //操作人
        String operator = "操作人：" + LoginStoreUtil.getEmpName(KingdeeApp.getContext());

        String addressStr;
        if (TextUtils.isEmpty(address)) {
            addressStr = "";
        } else {
            addressStr = "地址：" + address;
        }
        //根据图片大小选择适合的 sp 值
        int px = 8;
        // Text size depends on height only: above 1280 px gives 13 sp, 721 to 1280 px gives 11 sp,
        // anything smaller gives 8 sp; a 1920 px tall photo uses 13 sp.
        if (h > 1280) {
            px = 13;
        } else if (h > 720) {
            px = 11;
        }
        // One Paint serves both bands and text, so its colour must be set before every draw.
        textPaint.setTextSize(getSp2Px(px));
        textPaint.setTypeface(Typeface.SANS_SERIF);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        //计算文字宽度
        float widthPhone = textPaint.measureText(phone);
        float widthTime = textPaint.measureText(time);
        float widthAddress = textPaint.measureText(addressStr);
        float widthOperator = textPaint.measureText(operator);
        //每行高度，内边距 dip2px(7)
        float height = metrics.descent - metrics.ascent;
        // Used both as the band's top/bottom padding and as the bottom text inset.
        int padding = Utils.dip2px(7f);

        /* 顶部水印*/
        if (TextUtils.isEmpty(address)) {
            //空白背景
            Rect rect = new Rect(0, 0, w, (int) (height + padding * 2));
            textPaint.setColor(MASK_COLOR);
            cv.drawRect(rect, textPaint);
            //操作人信息行
            textPaint.setColor(Color.WHITE);
            cv.drawText(operator, (w - widthOperator) / 2, padding + height, textPaint);//操作人信息行
        } else {

            // Address and operator share one row when their widths fit together, for example
            // w=1080, address 400, operator 200.
            if (widthAddress + widthOperator < w) {
                //一行可以放下地址行和操作人信息
                //空白背景
                Rect rect = new Rect(0, 0, w, (int) (height + padding * 2));
                textPaint.setColor(MASK_COLOR);
                cv.drawRect(rect, textPaint);//矩形，位置
                //文字
                textPaint.setColor(Color.WHITE);
                // The free space is split into three equal gaps: in that example the gap is 160,
                // so the address starts at 160 and the operator at 720, leaving 160 on the right.
                float width = w - widthOperator - widthAddress;
                width /= 3;
                //地址
                cv.drawText(addressStr, width, height + padding, textPaint);//地址行
                //操作人
                cv.drawText(operator, width * 2 + widthAddress, height + padding, textPaint);//操作人信息行
            } else if (widthAddress > w) {
                //超过地址行放不下,一共有三行
                //空白背景
                Rect rect = new Rect(0, 0, w, (int) (height * 3 + padding * 2));//（0，0）开始位置
                // The address alone is wider than the image: it is cut at half its character
                // count, not at half its measured width, and drawn on two lines above the operator
                // line.
                textPaint.setColor(MASK_COLOR);
                cv.drawRect(rect, textPaint);//矩形，位置
                //文字
                textPaint.setColor(Color.WHITE);
                float paddingLeft = Utils.dip2px(7f);
                //地址
                cv.drawText(addressStr.substring(0, addressStr.length() / 2), paddingLeft, padding + height, textPaint);
                // Baselines at padding plus one, two and three line heights all fall inside the
                // band of three lines plus twice the padding.
                cv.drawText(addressStr.substring(addressStr.length() / 2, addressStr.length()), paddingLeft, padding + height * 2, textPaint);
                //操作人
                cv.drawText(operator, paddingLeft, padding + height * 3, textPaint);
            } else {
                //两行
                //文字
                float paddingLeft = (w - (widthAddress > widthOperator ? widthAddress : widthOperator)) / 2;
                //空白背景
                Rect rect = new Rect(0, 0, w, (int) (height * 2 + padding * 2));//（0，0）开始位置
                // Reached when the pair cannot share a row but the address fits alone; both lines
                // start at the x that centres the wider one.
                textPaint.setColor(MASK_COLOR);
                cv.drawRect(rect, textPaint);//矩形，位置
                //文字
                textPaint.setColor(Color.WHITE);
                //地址
                cv.drawText(addressStr, paddingLeft, padding + height, textPaint);
                //操作人
                cv.drawText(operator, paddingLeft, padding + height * 2, textPaint);
            }
        }

        //空白背景
        /* 底部水印*/
        if (widthPhone + widthTime < w) {
            //底部水印，只有一行
            Rect rect = new Rect(0, (int) (h - (height + padding * 2)), w, h);
            textPaint.setColor(MASK_COLOR);
            cv.drawRect(rect, textPaint);//矩形，位置
            //文字
            textPaint.setColor(Color.WHITE);
            // The same three-gap layout as the top row, with baselines inset by padding from the
            // image's bottom edge.
            float width = w - widthPhone - widthTime;
            width /= 3;
            //手机号
            cv.drawText(phone, width, h - padding, textPaint);
            //时间
            cv.drawText(time, width * 2 + widthPhone, h - padding, textPaint);
        } else {
            //两行
            float paddingLeft = (w - (widthPhone > widthTime ? widthPhone : widthTime)) / 2;
            // Two rows: time on the lowest baseline, phone one line height above it, both
            // left-aligned at the centring offset of the wider text.
            Rect rect = new Rect(0, (int) (h - (height * 2 + padding * 2)), w, h);
            textPaint.setColor(MASK_COLOR);
            cv.drawRect(rect, textPaint);//矩形，位置
            //文字
            textPaint.setColor(Color.WHITE);
            //时间
            cv.drawText(time, paddingLeft, h - padding, textPaint);
            //手机号
            cv.drawText(phone, paddingLeft, (int) (h - padding - height), textPaint);
        }

        // The copy is not recycled here; the save methods recycle it after writing.
        return result;
    }

}
