/*
 * Full-screen popup that lists the projects the user can switch to. Building it inflates the
 * layout, sets it to dismiss on outside touch, lyt_dismiss or back, and at once starts fetching
 * the employee's org units on a worker thread. The result is posted to a UI-thread Handler that
 * switches between the loading panel, a reload panel and the list. The list goes to
 * UserHouseLstAdapterV3 along with the current project and this popup, and updateWindow passes a
 * chosen project on to MainActivityV7. showAsDropDown dims the activity, and every dismiss
 * restores full opacity.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.model.OrgUnitListEntity;
import com.dornemex.re.housekeeper.ui.MainActivityV7;
import com.dornemex.re.housekeeper.ui.adapter.UserHouseLstAdapterV3;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.ScreenUtil;

import java.util.List;

/**
 * 个人中心切换项目
 */
public class UserHouseListPopupViewV3 extends PopupWindow {
    private Activity mActivity;
    /**
     * The project shown as current, passed unchanged to the list adapter.
     */
    private OrgUnitListEntity.OrgUnitEntity.OrgChildEntity mCurrentEntity;
    private View mConvertView;

    public UserHouseListPopupViewV3(Activity activity, OrgUnitListEntity.OrgUnitEntity.OrgChildEntity currentEntity) {
        // The network load starts from inside the constructor, so each new instance fetches the
        // list again.
        super(activity);
        this.mActivity = activity;
        this.mCurrentEntity = currentEntity;
        initWindow();
    }

    private void initWindow() {
        mConvertView = getLayout();
        this.setContentView(mConvertView);
        // A non-null background is what lets outside touches and the back key dismiss a
        // PopupWindow on older platform versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // FILL_PARENT is the same value as MATCH_PARENT, so the popup covers the whole window.
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Tapping the outer area closes the popup through the overridden dismiss, which also
        // restores the background.
        mConvertView.findViewById(R.id.lyt_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        initTitleButtonBar();
        loadDataLst();
    }

    private void initTitleButtonBar() {
        View btnBackIv = mConvertView.findViewById(R.id.btn_back);
        btnBackIv.setVisibility(View.VISIBLE);
        btnBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView) mConvertView.findViewById(R.id.tv_title)).setText(mActivity.getString(R.string.user_house_popup_title));
    }

    @Override
    public void showAsDropDown(View anchor) {
        new ScreenUtil().backgroundAlpha(mActivity, 0.5f);
        super.showAsDropDown(anchor);
    }

    @Override
    public void dismiss() {
        new ScreenUtil().backgroundAlpha(mActivity, 1.0f);
        super.dismiss();
    }

    private View getLayout() {
        // Inflated with a null root, so the popup size comes from setWidth and setHeight, not from
        // the layout's root params.
        return mActivity.getLayoutInflater().inflate(R.layout.popup_user_house_list_v3, null);
    }

    /**
     * Runs on construction and again from the reload button, each time with a new Handler and a
     * new worker thread.
     */
    private void loadDataLst() {
        final View lytDefaultLoadAndReload = mConvertView.findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout lytDefaultLoad = (LinearLayout) mConvertView.findViewById(R.id.lyt_default_load);
        final LinearLayout lytDefaultReload = (LinearLayout) mConvertView.findViewById(R.id.lyt_default_reload);
        final ListView lstMain = (ListView) mConvertView.findViewById(R.id.lst_default_list);
        final Button btnReloadIv = (Button) mConvertView.findViewById(R.id.btn_default_reload);

        final Handler messageHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                NetResult result = new NetResult();
                // Case 0 shows the reload panel, whose button calls this method again; case 2
                // shows the list. Any other value changes nothing and leaves the loading panel
                // visible.
                switch (msg.what) {
                    case 0:
                        lytDefaultLoadAndReload.setVisibility(View.VISIBLE);
                        lytDefaultLoad.setVisibility(View.GONE);
                        lytDefaultReload.setVisibility(View.VISIBLE);
                        lstMain.setVisibility(View.GONE);
                        btnReloadIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadDataLst();
                            }
                        });
                        break;
                    case 2:
                        lytDefaultLoadAndReload.setVisibility(View.GONE);
                        lytDefaultLoad.setVisibility(View.GONE);
                        lytDefaultReload.setVisibility(View.GONE);
                        lstMain.setVisibility(View.VISIBLE);
                        result = (NetResult) msg.obj;
                        OrgUnitListEntity responseEntity = (OrgUnitListEntity) result.data;
                        // dataList is handed straight to renderDataLst, which draws nothing unless
                        // the host is MainActivityV7.
                        renderDataLst(lstMain, responseEntity.dataList);
                        break;
                }
            }
        };

        // Shows the loading indicator and hides the reload panel before the request starts.
        lytDefaultLoadAndReload.setVisibility(View.VISIBLE);
        lytDefaultLoad.setVisibility(View.VISIBLE);
        lytDefaultReload.setVisibility(View.GONE);
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    NetController controller = new NetController(mActivity);
                    NetResult result = controller.getOrgUnitsProjectsByEmployeeID();
                    // Only a STATUS_SUCCESS result is posted with its data; the list branch is
                    // case 2, so a success is drawn only when STATUS_SUCCESS equals 2.
                    if (result.status == ConstantUtil.STATUS_SUCCESS) {
                        msg.what = result.status;
                        msg.obj = result;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    // If the request throws, msg.what keeps its default of 0, so the reload panel
                    // is shown just as for a failed status.
                    e.printStackTrace();
                }
                messageHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Builds the adapter only for a MainActivityV7 host, passing that activity's repair counts;
     * the adapter receives lstMain and is not kept here.
     */
    private void renderDataLst(ListView lstMain, List<OrgUnitListEntity.OrgUnitEntity> mUserHouseLst) {
        if (mActivity instanceof MainActivityV7) {
            new UserHouseLstAdapterV3(lstMain, mActivity, mUserHouseLst, mCurrentEntity, UserHouseListPopupViewV3.this
                    , ((MainActivityV7) mActivity).getRepairCountListEntity());
        }
    }

    /**
     * Passes the chosen project to MainActivityV7; for any other host it does nothing.
     */
    public void updateWindow(OrgUnitListEntity.OrgUnitEntity.OrgChildEntity entity) {
        if (mActivity instanceof MainActivityV7) {
            ((MainActivityV7) mActivity).updateWindow(entity);
        }
    }
}
