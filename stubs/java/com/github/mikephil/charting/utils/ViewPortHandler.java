// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), served only on JitPack: only the members this app calls.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * The chart's content area and its zoom/pan matrix. The zoom is never below 1, and the pan keeps
 * the zoomed content covering the whole content area.
 */
public class ViewPortHandler {
    private final RectF contentRect = new RectF();
    private final Matrix touchMatrix = new Matrix();
    private final float[] values = new float[9];

    /**
     * Takes the zoom and pan of newMatrix (after limiting them) as the chart's.
     *
     * @return the matrix in force
     */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        touchMatrix.set(newMatrix);
        limitTransAndScale();
        if (invalidate) {
            chart.invalidate();
        }
        newMatrix.set(touchMatrix);
        return newMatrix;
    }

    public void setContentRect(float left, float top, float right, float bottom) {
        contentRect.set(left, top, right, bottom);
        limitTransAndScale();
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public float getScaleX() {
        touchMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public float getScaleY() {
        touchMatrix.getValues(values);
        return values[Matrix.MSCALE_Y];
    }

    public float getTransX() {
        touchMatrix.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    public float getTransY() {
        touchMatrix.getValues(values);
        return values[Matrix.MTRANS_Y];
    }

    /**
     * Pans by dx, dy pixels.
     */
    public void translate(float dx, float dy) {
        touchMatrix.postTranslate(dx, dy);
        limitTransAndScale();
    }

    public void setTransX(float transX) {
        touchMatrix.getValues(values);
        values[Matrix.MTRANS_X] = transX;
        touchMatrix.setValues(values);
        limitTransAndScale();
    }

    private void limitTransAndScale() {
        touchMatrix.getValues(values);
        float scaleX = Math.max(1f, values[Matrix.MSCALE_X]);
        float scaleY = Math.max(1f, values[Matrix.MSCALE_Y]);
        float maxTransX = -contentRect.width() * (scaleX - 1f);
        float maxTransY = contentRect.height() * (scaleY - 1f);
        values[Matrix.MSCALE_X] = scaleX;
        values[Matrix.MSCALE_Y] = scaleY;
        values[Matrix.MTRANS_X] = Math.min(Math.max(values[Matrix.MTRANS_X], maxTransX), 0f);
        values[Matrix.MTRANS_Y] = Math.max(Math.min(values[Matrix.MTRANS_Y], maxTransY), 0f);
        values[Matrix.MSKEW_X] = 0f;
        values[Matrix.MSKEW_Y] = 0f;
        touchMatrix.setValues(values);
    }
}
