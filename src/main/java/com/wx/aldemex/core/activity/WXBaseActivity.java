/*
 * Base activity that shows a single custom toast dialog and passes results back through a chain of
 * pages opened with request code 995. Values collect in backResult, either from setBackResult or
 * from a child's result. setResultData copies the supported types into a result Intent.
 * onActivityResult reads CLOSE_PAGE_COUNT so that one child result can close several pages in a
 * row: each level lowers the count, forwards it and finishes.
 */
package com.wx.aldemex.core.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.bellelia.language.MultiLanguageBaseAppCompatActivity;
import com.wx.aldemex.core.dialog.ToastCustomDialog;
import com.wx.aldemex.core.dialog.ToastCustomUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <pre>
 * Description:
 * 1. 基类Activity;
 * 2. 主要用来
 *    a.toast 处理;
 *    b.内部页面间回传结果
 * </pre>
 */
public abstract class WXBaseActivity extends MultiLanguageBaseAppCompatActivity{


    /**
     * 关闭页面数目(回调值)
     */
    public static final String WEEX_INSIDE_CLOSE_PAGE_COUNT = "CLOSE_PAGE_COUNT";

    /**
     * Children must be started with this request code, or onActivityResult ignores their results.
     */
    public static final int WEEX_INSIDE_REQUEST_CODE = 995;


    /**
     * Created lazily; it holds both the values set on this page and the values received from a
     * child.
     */
    private Map<String, Object> backResult;


    private ToastCustomDialog toastCustomView;

    /**
     * 展示toast dialog
     * @param message
     */
    public void openToastDialog(String message, int delay, float positionY){

        // 先关闭
        closeToastDialog("openToastDialog");

        // Any previous toast was closed just before, so at most one toast is held at a time.
        toastCustomView = ToastCustomUtils.showCustomToast(this, message, delay, positionY);

        toastCustomView.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

    }

    /**
     * 关闭toast dialog
     *
     */
    public void closeToastDialog(String tag){


        //调用cancel防止内存泄露。
        if (toastCustomView != null){
            toastCustomView.cancel();
            // Clearing the reference makes later close calls do nothing, which is why closing in
            // onPause, finish and onDestroy is harmless.
            toastCustomView = null;
        }
    }

    public ToastCustomDialog getToastCustomView() {
        return toastCustomView;
    }

    public Map<String, Object> getBackResult() {
        return backResult;
    }

    @Override
    protected void onPause() {
        closeToastDialog("onPause");
        super.onPause();
    }

    @Override
    public void finish() {
        closeToastDialog("finish");
        super.finish();
    }

    @Override
    protected void onDestroy() {
        closeToastDialog("onDestroy");
        super.onDestroy();
    }

    //----------内部页面跳转页面间传值
    /**
     * 设置回调结果 通过 WEEX_INSIDE_REQUEST_CODE 返回到上级
     * @param key
     * @param value
     */
    public void setBackResult(String key, Object value){
        if (backResult == null){
            backResult = new HashMap<>(1);
        }
        backResult.put(key, value);

    }

    /**
     * 设置返回参数
     */
    public void setResultData(){
        // With no values, no result is set, and the parent receives Android's default
        // RESULT_CANCELED.
        if (backResult != null && backResult.size() > 0){

            Intent returnIntent = new Intent();

            Set<String> keys = backResult.keySet();

            for (String key : keys){
                Object obj = backResult.get(key);
                if (obj == null){
                    continue;
                }
                // Values of other types, such as Long or Float, are dropped silently; a BigDecimal
                // is sent as a double and may lose precision.
                if (obj instanceof String){
                    returnIntent.putExtra(key, (String)obj);
                } else if (obj instanceof Integer){
                    returnIntent.putExtra(key, (int)obj);
                } else if (obj instanceof Boolean){
                    returnIntent.putExtra(key, (boolean)obj);
                } else if (obj instanceof Double){
                    returnIntent.putExtra(key, (double)obj);
                } else if (obj instanceof BigDecimal){
                    returnIntent.putExtra(key, ((BigDecimal) obj).doubleValue());
                }
            }

            setResult(Activity.RESULT_OK,returnIntent);

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WEEX_INSIDE_REQUEST_CODE){
            if (resultCode == Activity.RESULT_OK){
                Bundle extras = data.getExtras();
                Set<String> keys = extras.keySet();
                // Stays 0 unless the child sent CLOSE_PAGE_COUNT, in which case this page does not
                // finish.
                int count = 0;
                for (String key : keys){
                    if (backResult == null){
                        backResult = new HashMap<>(keys.size());
                    }

                    if (WEEX_INSIDE_CLOSE_PAGE_COUNT.equals(key)){
                        count = extras.getInt(key);
                        // Trace: a child sends 3, this page stores 2, forwards it and finishes;
                        // the next page stores 1, forwards it and finishes; the one after that
                        // receives 1, stores nothing and finishes without a result, so three pages
                        // close in total.
                        if (count > 1){
                            backResult.put(key, count - 1);
                        }
                    } else {
                        // Other keys are copied as they are and travel further up only when count
                        // is above 1 and their type is supported by setResultData.
                        backResult.put(key, extras.get(key));
                    }
                }

                if (count > 0){
                    if (count > 1){
                        setResultData();
                    }
                    finish();
                }

            }
        }
    }
}
