// Stand-in for the Tencent IM demo UI kit (com.tencent.qcloud.ui): only the members this app calls.
package com.tencent.qcloud.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.Arrays;
import java.util.List;

/**
 * The kit's emoji: each has a tag such as "[微笑]" (what a face element carries) and a picture.
 * transformSpannableString and getImageSpan turn a tag's index into text that shows the picture.
 */
public class EmojiManager {
    /** How many emoji there are; valid indexes are 0 .. emojiSize - 1. */
    public static int emojiSize;

    private static Context context;
    private static List<String> tags = Arrays.asList(new String[0]);
    private static int defaultSize;
    private static int[] drawables = new int[0];

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        tags = Arrays.asList(context.getResources().getStringArray(R.array.qcloud_emoji_tags));
        TypedArray pictures = context.getResources().obtainTypedArray(R.array.qcloud_emoji_drawables);
        drawables = new int[pictures.length()];
        for (int i = 0; i < drawables.length; i++) {
            drawables[i] = pictures.getResourceId(i, 0);
        }
        pictures.recycle();
        emojiSize = Math.min(tags.size(), drawables.length);
        defaultSize = context.getResources().getDimensionPixelSize(R.dimen.qcloud_emoji_size);
    }

    /** The index of an emoji tag, -1 when it names none. */
    public static int getTagIndex(String tag) {
        return tags.indexOf(tag);
    }

    /** The emoji's tag covered by its picture. */
    public static SpannableString transformSpannableString(int index) {
        String tag = tags.get(index);
        SpannableString text = new SpannableString(tag);
        text.setSpan(getImageSpan(index, defaultSize), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** The emoji's picture, size by size pixels, centred on the text line. */
    public static CenterImageSpan getImageSpan(int index, int size) {
        Drawable drawable = context.getResources().getDrawable(drawables[index]).mutate();
        drawable.setBounds(0, 0, size, size);
        return new CenterImageSpan(drawable);
    }

    /** An ImageSpan drawn centred on the line's text instead of on its baseline. */
    public static class VerticalImageSpan extends ImageSpan {

        public VerticalImageSpan(Drawable drawable) {
            super(drawable);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable drawable = getDrawable();
            if (fm != null) {
                Paint.FontMetricsInt font = paint.getFontMetricsInt();
                int fontHeight = font.descent - font.ascent;
                int drawableHeight = drawable.getBounds().height();
                int center = font.ascent + fontHeight / 2;
                fm.ascent = Math.min(font.ascent, center - drawableHeight / 2);
                fm.descent = Math.max(font.descent, center + drawableHeight / 2);
                fm.top = fm.ascent;
                fm.bottom = fm.descent;
            }
            return drawable.getBounds().right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt font = paint.getFontMetricsInt();
            int transY = y + (font.descent + font.ascent) / 2 - drawable.getBounds().height() / 2;
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    /** The span emoji are shown with. */
    public static class CenterImageSpan extends VerticalImageSpan {

        public CenterImageSpan(Drawable drawable) {
            super(drawable);
        }
    }
}
