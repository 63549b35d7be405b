/*
 * Shows a full-width popup listing H5ButtonEntity items, handing the ListView, host activity,
 * WebView, data and the popup itself to an H5MoreListAdapter. The content is inflated, the window
 * configured and the lyt_dismiss click bound before the adapter is created, since renderDataLst
 * reads mConvertView. showAsDropDown passes 0.5f to ScreenUtil.backgroundAlpha on the host
 * activity, and dismiss passes 1f. Unlike the other popups there is no tab-activity option, so
 * both calls always target mActivity.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.H5ButtonEntity;
import com.dornemex.re.housekeeper.ui.adapter.H5MoreListAdapter;
import com.dornemex.re.housekeeper.utils.ScreenUtil;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

public class H5MoreListPopupView extends PopupWindow {

    private Activity mActivity;
    private View mConvertView;

    public H5MoreListPopupView(Activity context, WebView webView, ArrayList<H5ButtonEntity> data) {
        super(context);

        this.mActivity = context;

        this.initWindow(webView, data);
    }

	private void initWindow(WebView webView, ArrayList<H5ButtonEntity> data) {
        mConvertView = this.getLayout();
        
        setContentView(mConvertView);

        // A non-null background is what lets outside touches close the popup through the
        // overridden dismiss.
        setBackgroundDrawable(new BitmapDrawable());

        setOutsideTouchable(true);

        setFocusable(true);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //点击窗口外部关闭窗口
        View viewDismiss = mConvertView.findViewById(R.id.lyt_dismiss);
        viewDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        renderDataLst(webView, data);

    }

    @Override
    public void showAsDropDown(View view) {
        ScreenUtil util = new ScreenUtil();
        util.backgroundAlpha(mActivity, 0.5f);
        super.showAsDropDown(view);
    }

    //隐藏窗口，恢复屏幕背景
    @Override
    public void dismiss() {
        ScreenUtil util = new ScreenUtil();
        util.backgroundAlpha(mActivity, 1f);

        super.dismiss();
    }

    private View getLayout(){
        return mActivity.getLayoutInflater().inflate(R.layout.popup_h5_more_list, null);
    }
    
    private void renderDataLst(WebView webView, ArrayList<H5ButtonEntity> data){
    	ListView lst = mConvertView.findViewById(R.id.lst_default_list);
    	// The adapter object is not stored; it receives this popup as an argument, while the popup
    	// keeps no reference to the adapter.
    	new H5MoreListAdapter(lst, mActivity, webView, data, this);
    }
}
