/*
 * Shows a full-width confirmation popup before a full download and passes a confirmed request to
 * the activity that opened it. Showing the popup dims the activity to half alpha, and dismissing
 * it restores full alpha. In a tab activity the parent activity's window is dimmed instead.
 * Confirm dismisses first and then calls downloadAll, which acts only for the four activity types
 * it checks.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ui.CheckBatchActivityV3;
import com.dornemex.re.housekeeper.ui.InspectionThreeInOneActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceThreeInOneActivity;
import com.dornemex.re.housekeeper.ui.PatrolThreeInOneActivityV5;
import com.dornemex.re.housekeeper.utils.ScreenUtil;

/**
 * @文件名称: DownloadAllPopupView
 * @文件描述： 确认下载全部的PopupWindow
 */
public class DownloadAllPopupView extends PopupWindow
{
    //是当前（Tab）所在的Activity
    private Activity mActivity;

    //popup自身的内容
    private View mConvertView;

    // 标识当前Activity是否是TabActivity
    private boolean mInTabActivity = false;

    public DownloadAllPopupView(Activity act, boolean bInTabActivity)
    {
        super(act);
        mActivity = act;
        mInTabActivity = bInTabActivity;

        initWindow();
    }

    private void initWindow()
    {
        //加载popup的layout
        mConvertView = getLayout();

        this.setContentView(mConvertView);
        // A background drawable is set so that, with setOutsideTouchable, a tap outside the popup
        // dismisses it; that goes through the overridden dismiss, which restores the alpha.
        this.setBackgroundDrawable(new BitmapDrawable());
        //设置窗口外部可触
        this.setOutsideTouchable(true);
        //设置窗口可获得焦点
        this.setFocusable(true);
        //设置窗口宽度为充满全屏
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置窗口高度为包裹内容
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置模式，和Activity的一样，覆盖，调整大小。
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        init();
    }

    /**
     * Only this show method dims; showing through showAsDropDown would skip the dimming, while
     * dismiss would still reset alpha to 1.
     */
    public void showAtLocation(View v, int gravity, int x, int y)
    {
        ScreenUtil mScreenUtil = new ScreenUtil();
        if (mInTabActivity)
        {
            // In tab mode the dim goes to the parent activity's window, so mActivity.getParent()
            // must be non-null when bInTabActivity is true.
            mScreenUtil.backgroundAlpha(mActivity.getParent(), 0.5f); //弹出的时候背景颜色
        } else
        {
            mScreenUtil.backgroundAlpha(mActivity, 0.5f); //弹出的时候背景颜色
        }

        super.showAtLocation(v, gravity, x, y);
    }

    public void dismiss()
    {
        ScreenUtil mScreenUtil = new ScreenUtil();
        if (mInTabActivity)
        {
            mScreenUtil.backgroundAlpha(mActivity.getParent(), 1f); //恢复背景颜色
        } else
        {
            mScreenUtil.backgroundAlpha(mActivity, 1f); //恢复背景颜色
        }

        super.dismiss();
    }

    private View getLayout()
    {
        return mActivity.getLayoutInflater().inflate(R.layout.popup_download_all, null);
    }

    private void init()
    {
        View btn1 = mConvertView.findViewById(R.id.btn_cancel);
        View btn2 = mConvertView.findViewById(R.id.btn_confirm);

        btn1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        btn2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismissing first restores the background before downloadAll starts.
                dismiss();
                downloadAll();
            }
        });
    }

    public void downloadAll()
    {
        // For any other activity type this does nothing once the popup has closed.
        if (mActivity instanceof CheckBatchActivityV3)
        {
            ((CheckBatchActivityV3)mActivity).downloadAll();
        }else if (mActivity instanceof InspectionThreeInOneActivity)
        {
            ((InspectionThreeInOneActivity)mActivity).downloadAll();
        }else if (mActivity instanceof MaintenanceThreeInOneActivity)
        {
            ((MaintenanceThreeInOneActivity)mActivity).downloadAll();
        }else if (mActivity instanceof PatrolThreeInOneActivityV5)
        {
            ((PatrolThreeInOneActivityV5)mActivity).downloadAll();
        }
    }
}
