/*
 * Builds styled text in one SpannableStringBuilder. Each append records its own range in start and
 * end, and the set methods style only that latest range. Calls therefore go append, then styles,
 * then the next append.
 */
package com.aldemex.weexframe.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

/**
 * 拼接带样式的文字: 每次 append 的一段可设置字体比例、颜色和点击事件
 */
public class RichTextUtils {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {

        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        //当前一段在 builder 中的起止位置
        private int start;
        private int end;

        /**
         * The initial text counts as the first segment, so styles can follow getBuilder directly.
         */
        private Builder(CharSequence text) {
            append(text);
        }

        public Builder append(CharSequence text) {
            start = builder.length();
            // A null append adds nothing; start then equals end, and a following style covers no
            // characters.
            builder.append(text == null ? "" : text);
            end = builder.length();
            return this;
        }

        /**
         * 当前一段文字相对正常字号的比例
         */
        public Builder setProportion(float proportion) {
            // Example: getBuilder("Price ").append("99").setProportion(1.5f) enlarges only indices
            // 6 and 7, the "99".
            builder.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Builder setForegroundColor(int color) {
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Builder setClickSpan(ClickableSpan clickSpan) {
            builder.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * 显示到 TextView, 有点击事件的文字可以点击
         */
        public void into(TextView textView) {
            if (textView == null) {
                return;
            }
            textView.setText(builder);
            // Without LinkMovementMethod, a ClickableSpan receives no taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
