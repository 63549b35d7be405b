/*
 * Imitates a toast with a non-cancelable dialog. showDialog chooses an icon by type, sets the text
 * and background, and shows the dialog only while its hosting activity is alive. It then posts a
 * delayed message, and that message dismisses the dialog through cancel. The public show() does
 * nothing, so showDialog is the only way to display it.
 */
package com.wx.aldemex.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aldemex.base.lib.R;

import java.lang.ref.WeakReference;

/**
 * 使用自定义Dialog实现Toast效果
 */
public class ToastCustomDialog extends Dialog {

    public ToastCustomDialog(@NonNull Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        initView();
        setCancelable(false);
        // A Handler built with no Looper uses the current thread's Looper, so the dialog must be
        // constructed on a thread that has one, normally the main thread.
        mHandler = new MyHandler(this);
    }

    private void initView(){
        setContentView(R.layout.weex_core_toast_dialog);
        imageView = (ImageView) findViewById(R.id.dialog_type);
        contentTextView = (TextView) findViewById(R.id.dialog_msg);
    }

    private ImageView imageView;
    private TextView contentTextView;


    public  static final int DIALOG_TYPE_NORMAL = 0; //同系统Toast，无
    public  static final int DIALOG_TYPE_ALERT = 1;
    public  static final int DIALOG_TYPE_SUCCESS = 2; // 成功
    public  static final int DIALOG_TYPE_ERROR = 3; // 错误
    public  static final int DIALOG_TYPE_LOAD = 4; // 加载



    private final int DEFAULT_DISPLAY_TIME = 2500;
    private int displayTime  = DEFAULT_DISPLAY_TIME;
    /**
     * Converts seconds to milliseconds, e.g. 1.5f gives 1500. Zero or negative input keeps the
     * previous value, which starts at 2500.
     */
    public void setDisplayTime(float displayTimeS){
        if(displayTimeS > 0 )
            this.displayTime = (int) (displayTimeS * 1000f);
    }

    public void showDialog(int type, String msg ){
        int imageRes = 0;
        // A type outside the constants, such as -1, leaves imageRes at 0, so the icon is hidden
        // and only text shows.
        switch (type){
            case DIALOG_TYPE_NORMAL:
                break;
            case DIALOG_TYPE_ERROR:
                imageRes = R.drawable.weex_core_error;
                break;
            case DIALOG_TYPE_SUCCESS:
                imageRes = R.drawable.weex_core_success;
                break;
            case DIALOG_TYPE_LOAD:
                imageRes = R.drawable.weex_core_loading;
                break;
            case DIALOG_TYPE_ALERT:
                imageRes = R.drawable.weex_core_alert;
                break;
        }
        // Visibility is reset first so a dialog whose icon was hidden earlier can show one again.
        imageView.setVisibility(View.VISIBLE);
        if(imageRes == 0)
            imageView.setVisibility(View.GONE);
        else if(type == DIALOG_TYPE_LOAD) {
            imageView.setImageResource(imageRes);
            ((Animatable) imageView.getDrawable()).start();
        }else
            imageView.setImageResource(imageRes);
        contentTextView.setText( (msg == null? "" : msg ));
        getWindow().setBackgroundDrawableResource(R.drawable.weex_core_toast_dialog_bg);
        showDialog();
    }

    /**禁止调用{@link Dialog#show()}*/
    @Override
    @Deprecated
    public void show(){
    }

    private Activity activity;
    private void showDialog(){
        // The dialog's context wraps the Activity in a theme wrapper, so the base context is
        // unwrapped to reach the Activity itself.
        Context context = ((ContextWrapper)getContext()).getBaseContext();
        if(context instanceof Activity) {
            Activity activity = ((Activity) context);
            if(!activity.isFinishing() && !activity.isDestroyed()) {
                super.show();
                // The dismissal timer starts only when the dialog is actually shown.
                mHandler.sendEmptyMessageDelayed(0, displayTime);
            }

        }else{
            super.show();
            mHandler.sendEmptyMessageDelayed(0, displayTime);
        }

    }

    @Override
    public void cancel() {
        // Dismissal is skipped when the dialog is not showing, or when its Activity is finishing
        // or destroyed.
        if(this.isShowing()) {
            Context context = ((ContextWrapper)getContext()).getBaseContext();
            if(context instanceof Activity) {
                Activity activity = ((Activity) context);
                if(!activity.isFinishing() && !activity.isDestroyed()) {
                    super.cancel();
                }
            }else
                super.cancel();
        }
    }

    private Handler mHandler = null;
    /**
     * Holds the dialog weakly, so a pending delayed message does not keep it alive; if the dialog
     * has been collected, the message is ignored.
     */
    private static class MyHandler extends Handler{

        private WeakReference<ToastCustomDialog> dialogWeakReference;

         MyHandler(ToastCustomDialog dialog){
             dialogWeakReference = new WeakReference<ToastCustomDialog>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            ToastCustomDialog dialog = dialogWeakReference.get();
            if(dialog != null)
                dialog.handleMessage(msg);
        }
    }

    /**
     * Any message cancels the dialog; its what value is not read.
     */
    private void handleMessage(Message msg) {
        cancel();
    }

}
