/*
 * EditText that can resize a compound drawable from attributes. When the gravity-center flag is
 * set, it also centers the text together with its left or right drawable horizontally. Attributes
 * are read once in init, after the superclass has applied the drawables from XML. onDraw then
 * shifts the canvas by half the free width before the normal drawing.
 */
package com.aldemex.weexframe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.aldemex.weexframe.R;

/**
 * @description 居中显示EditText的drawableLeft/Right
 */
public class DrawableEditText extends AppCompatEditText {

    private boolean drawableGravityCenter = false;

    public DrawableEditText(Context context) {
        this(context, null);
    }

    public DrawableEditText(Context context, AttributeSet attrs) {
        // Passes the platform editTextStyle so the usual EditText styling still applies.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public DrawableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.DrawableTextView);

            // styleable indices: 0 gravity center, 1 height, 2 width
            int drawableWidth = typedArray.getDimensionPixelSize(2, 0);
            int drawableHeight = typedArray.getDimensionPixelSize(1, 0);
            drawableGravityCenter = typedArray.getBoolean(0, false);

            Drawable drawable = null;
            Drawable[] compoundDrawables = getCompoundDrawables();
            // Keeps the last non-null drawable in left, top, right, bottom order, so only that one
            // gets the custom size.
            for (Drawable compoundDrawable : compoundDrawables) {
                if (compoundDrawable != null)
                    drawable = compoundDrawable;
            }

            if (drawable != null) {
                // Both dimensions must be nonzero; otherwise the drawable keeps its existing
                // bounds.
                if (drawableWidth != 0 && drawableHeight != 0) {
                    drawable.setBounds(0, 0, drawableWidth, drawableHeight);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //使drawableLeft/Right居中
        if (drawableGravityCenter) {
            Drawable[] drawables = getCompoundDrawables();
            Drawable leftDr = drawables[0];
            Drawable rightDr = drawables[2];
            // The left drawable takes precedence when both exist.
            if (leftDr != null || rightDr != null) {
                float bodyWidth;
                String text = getText().toString();
                float textWidth = getPaint().measureText(text);
                int drawablePadding = getCompoundDrawablePadding();
                if (leftDr != null) {
                    // Body width is text plus padding plus drawable. Example: width 300, text 100,
                    // padding 8 and drawable 24 give 132, and the canvas then moves right by (300
                    // − 132) / 2 = 84.
                    bodyWidth = textWidth + drawablePadding + leftDr.getBounds().width();
                } else {
                    bodyWidth = textWidth + drawablePadding + rightDr.getBounds().width();
                    // With a right drawable, the right padding becomes width minus body width
                    // minus left padding, for example 300 − 132 − 0 = 168.
                    setPadding(getPaddingLeft(), getPaddingTop(),
                            (int) (getWidth() - bodyWidth) - getPaddingLeft(), getPaddingBottom());
                }

                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }

}
