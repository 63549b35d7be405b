/*
 * Confirmation dialog with an optional title, message, image and up to two buttons, built from
 * R.layout.ibp_normal_dialog when it is constructed. The setters return the dialog, so calls can
 * be chained before show(). Each setter hides its view when given empty text or a zero resource
 * id. Clicks on either button go to onClick, which asks the OnDialogClickListener whether to
 * dismiss. With no listener set, either button simply dismisses.
 */
package com.aldemex.ibp.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.szihl.yyptapp.R;

public class IBPNormalDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView cancelView;
    private TextView doneView;
    private View divider;
    private TextView contentView;
    private ImageView imageView;

    private OnDialogClickListener listener;
    public IBPNormalDialog(@NonNull Activity activity, int themeResId) {
        super(activity, themeResId);
        initView();
    }

    private void initView(){
        // Views are looked up right after the layout is set, so every setter can be called as soon
        // as the dialog is constructed.
        setContentView(R.layout.ibp_normal_dialog);

        titleView = (TextView) findViewById(R.id.dialog_title);
        contentView = (TextView) findViewById(R.id.dialog_content);
        cancelView = (TextView) findViewById(R.id.dialog_cancel);
        doneView = (TextView) findViewById(R.id.dialog_done);
        divider = findViewById(R.id.dialog_button_divider);
        imageView = (ImageView) findViewById(R.id.dialog_image);

        cancelView.setOnClickListener(this);
        doneView.setOnClickListener(this);
    }

    public IBPNormalDialog setOnDialogClickListener(OnDialogClickListener listener){
        this.listener = listener;
        return this;
    }

    /**
     * Null and empty strings both hide the view, since TextUtils.isEmpty treats them alike, and
     * the old text is also cleared.
     */
    public IBPNormalDialog setData(String title,String content){
        if (TextUtils.isEmpty(title)){
            titleView.setVisibility(View.GONE);
            titleView.setText("");
        } else{
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if (TextUtils.isEmpty(content)){
            contentView.setVisibility(View.GONE);
            contentView.setText("");
        }else{
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }
        return this;
    }

    public IBPNormalDialog setDialogImage(int resId){
        if (resId ==0){
            imageView.setVisibility(View.GONE);
        }else{
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(resId);
            // Only the visible-image branch recolors the message, so hiding the image afterwards
            // leaves that color in place.
            contentView.setTextColor(0xFF333333);
        }
        return this;
    }

    public IBPNormalDialog setCancelText(String text){
        if (TextUtils.isEmpty(text)){
            cancelView.setVisibility(View.GONE);
            cancelView.setText("");
            // These setters only ever hide the divider. Once either button loses its text, the
            // divider stays gone even if text is set again later.
            divider.setVisibility(View.GONE);
        }else{
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setText(text);
        }
        return this;
    }

    public IBPNormalDialog setDoneText(String text){
        if (TextUtils.isEmpty(text)){
            doneView.setVisibility(View.GONE);
            doneView.setText("");
            divider.setVisibility(View.GONE);
        }else{
            doneView.setVisibility(View.VISIBLE);
            doneView.setText(text);
        }
        return this;
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Without a listener both buttons dismiss; with one, the dialog stays open unless the
        // matching handler returns true.
        if (id == R.id.dialog_cancel) {
            if (listener!=null){
                if (listener.onClickCancel()){
                    dismiss();
                }
            }else{
                dismiss();
            }
        } else if (id == R.id.dialog_done) {
            if (listener != null) {
                if (listener.onClickDone()){
                    dismiss();
                }
            } else {
                dismiss();
            }
        }
    }

    public interface OnDialogClickListener{
        //取消点击 返回true 关闭 返回false不关闭
        boolean onClickCancel();
        //确定点击 返回true 关闭 返回false不关闭
        boolean onClickDone();
    }
}
