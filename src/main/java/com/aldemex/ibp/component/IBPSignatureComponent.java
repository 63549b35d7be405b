/*
 * Weex signature pad. SignatureView records finger strokes in one Path, and save renders that Path
 * onto a white bitmap the size of the view. The bitmap is stored as a PNG under the app cache and
 * returned to JS as both a file path and base64. penColor and penWidth change the same Paint used
 * for on-screen drawing and for export, so the saved image matches what was shown. clear empties
 * the Path, after which save reports res 0.
 */
package com.aldemex.ibp.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

/**
 * 手写签名板
 * 属性 penColor、penWidth；方法 clear()、save(callback) 回调 {"res":1,"path":PNG路径,"base64":PNG的base64}，未签名时 {"res":0}
 */
public class IBPSignatureComponent extends WXComponent<IBPSignatureComponent.SignatureView> {

    public IBPSignatureComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected SignatureView initComponentHostView(@NonNull Context context) {
        return new SignatureView(context);
    }

    @WXComponentProp(name = "penColor")
    public void setPenColor(String color) {
        try {
            // Color.parseColor rejects unknown strings, and the pen then keeps its current color.
            getHostView().paint.setColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @WXComponentProp(name = "penWidth")
    public void setPenWidth(float width) {
        if (width > 0) {
            // Converts dp to px, so 2 on a density-3 screen gives a 6 px stroke; zero or negative
            // widths are ignored.
            getHostView().paint.setStrokeWidth(width * getContext().getResources().getDisplayMetrics().density);
        }
    }

    @JSMethod
    public void clear() {
        getHostView().clear();
    }

    @JSMethod
    public void save(JSCallback callback) {
        JSONObject result = new JSONObject();
        SignatureView view = getHostView();
        // An empty Path means nothing was signed; zero width or height would make createBitmap
        // throw.
        if (view.path.isEmpty() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            result.put("res", 0);
        } else {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The background is filled white first, so the PNG is opaque like the on-screen pad.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(view.path, view.paint);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            // The bitmap can be recycled here because the PNG bytes are already in baos.
            bitmap.recycle();
            File dir = new File(getContext().getCacheDir(), "signature");
            // Each save writes a new file named by the current millisecond time; earlier files are
            // left in place.
            File file = new File(dir, System.currentTimeMillis() + ".png");
            // Reports res 0 if the directory can't be created or the write fails; base64 is
            // encoded from the same bytes that were written.
            if ((dir.exists() || dir.mkdirs()) && write(file, baos.toByteArray())) {
                result.put("res", 1);
                result.put("path", file.getAbsolutePath());
                result.put("base64", Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP));
            } else {
                result.put("res", 0);
            }
        }
        if (callback != null) {
            // The result is invoked exactly once, whichever branch ran.
            callback.invoke(result);
        }
    }

    private static boolean write(File file, byte[] data) {
        // try-with-resources closes the stream on both success and failure.
        try (FileOutputStream os = new FileOutputStream(file)) {
            os.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 跟随手指画线
     */
    public static class SignatureView extends View {

        /**
         * Package-private, so the component reads the same Path and Paint when exporting.
         */
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public SignatureView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // Default stroke of 4 dp, for example 12 px at density 3.
            paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        }

        void clear() {
            path.reset();
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Each touch-down starts a new subpath, so separate strokes are not joined by
                    // a line.
                    path.moveTo(event.getX(), event.getY());
                    // Stops scrolling parents from taking over the gesture while the user draws.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(event.getX(), event.getY());
                    break;
                default:
                    // Up, cancel and any other action hand touch interception back to the parent.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            invalidate();
            // Consumes every event, so this view receives the rest of each gesture.
            return true;
        }
    }
}
