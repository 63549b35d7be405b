/*
 * Copies a bitmap onto a new ARGB_8888 bitmap of the same size and stamps the current local date,
 * time and weekday on it in red 20 px text near the lower left, leaving the source bitmap
 * unchanged.
 */
package com.dornemex.re.housekeeper.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Bitmap图片加水印的方法
 */
public class BitmapUtil {
    private static final int WIDTH = 384;

    public static final int IS_LEFT = 101;
    public static final int IS_RIGHT = 100;
    public static final int IS_CENTER = 102;

    private static final int START_RIGHT = WIDTH;
    private static final int START_CENTER = 126 + 66;

    private static final int START_LEFT = 0;

    private static final float LARGE_TEXT = 35f;
    private static final float SMALL_TEXT = 23f;

    public static final int IS_LARGE = 10;
    public static final int IS_SMALL = 11;
    private static float x;
    private static float y;

    /**
     * @param bitmap 原图
     * @return 加入当前时间的图片
     */
    public static Bitmap addTimeWatermark(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // A new mutable bitmap is drawn on, so the source may be immutable.
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(bitmap, 0, 0, null);// 在 0，0坐标开始画入src
        Paint p = new Paint();
        // The pattern gives date, 24-hour time and the full weekday name in the default locale.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss EEEE").format(new Date());
        p.setColor(Color.RED);// 设置水印的颜色
        p.setTextSize(20);// 设置字体大小
        // Text baseline at 1/10 of the width and 14/15 of the height; for a 1000x1500 image that
        // is x=100, y=1400.
        cv.drawText(time, w * 1 / 10, h * 14 / 15, p);// 绘制上去字，开始未知x,y采用那只笔绘制
        cv.save();
        cv.restore();
        return newb;
    }
}
