/*
 * Draws only the four corner brackets of a rectangle supplied through updateFaces, not its full
 * outline. Each corner gets two arms lineWidth pixels long, drawn with an anti-aliased green
 * 5-pixel stroke that setColor can change. removeRect sets a one-shot flag that makes the next
 * onDraw erase the canvas. Both updateFaces and removeRect call invalidate, so the change shows on
 * the next draw pass.
 */
package com.aldemex.plugin.face.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.szihl.yyptapp.R;

public class DrawFacesView2 extends View
{
    private boolean isClear;
    private Paint paint;
    private RectF faces;
    /**
     * Length in pixels of each corner arm, not the stroke width. init overwrites this default with
     * the dimension resource.
     */
    int lineWidth = 20;

    public DrawFacesView2(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DrawFacesView2(Context context)
    {
        this(context, null);
    }

    public DrawFacesView2(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private void init(Context context)
    {
        // getDimension returns pixels as a float, and the cast truncates it, so 12.7 becomes 12.
        lineWidth =(int) context.getResources().getDimension(R.dimen.face_frame_width);
        paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
    }

    public void setColor(int color)
    {
        if (this.paint != null)
        {
            this.paint.setColor(color);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (faces != null)
        {
            // Each corner draws two arms from the corner point toward the opposite sides. With
            // left=100, top=50 and lineWidth=20, the top-left arms end at (120,50) and (100,70).
            canvas.drawLine(faces.left, faces.top, faces.left + lineWidth, faces.top, paint);//上边
            canvas.drawLine(faces.left, faces.top, faces.left, faces.top + lineWidth, paint); //左边

            canvas.drawLine(faces.left, faces.bottom, faces.left + lineWidth, faces.bottom, paint);//下边
            canvas.drawLine(faces.left, faces.bottom, faces.left, faces.bottom - lineWidth, paint); //左边

            canvas.drawLine(faces.right, faces.top, faces.right - lineWidth, faces.top, paint);//上边
            canvas.drawLine(faces.right, faces.top, faces.right, faces.top + lineWidth, paint); //右边

            canvas.drawLine(faces.right, faces.bottom, faces.right - lineWidth, faces.bottom, paint);//下边
            canvas.drawLine(faces.right, faces.bottom, faces.right, faces.bottom - lineWidth, paint); //右边
        }
        // This runs after the corners are drawn, so CLEAR erases the whole canvas, corners
        // included. Resetting the flag limits the clearing to a single frame.
        if (this.isClear)
        {
            canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
            this.isClear = false;
        }
    }

    public void updateFaces(RectF facesParam)
    {
        // Stores the caller's RectF reference; passing null stops the corners from being drawn.
        this.faces = facesParam;
        invalidate();
    }

    public void removeRect()
    {
        this.isClear = true;
        invalidate();
    }

}
