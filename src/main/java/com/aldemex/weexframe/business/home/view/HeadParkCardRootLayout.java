/*
 * A ConstraintLayout subclass with no behaviour of its own: the one- and two-argument constructors
 * chain down to the three-argument super constructor with a null attribute set and zero style.
 */
package com.aldemex.weexframe.business.home.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class HeadParkCardRootLayout extends ConstraintLayout {

    public HeadParkCardRootLayout(Context context) {
        this(context, null);
    }

    public HeadParkCardRootLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadParkCardRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }
}
