/*
 * Shows a device group's inspection projects in a pull-to-refresh list inside a ViewFlow, and lets
 * the user start a barcode scan or save checked projects in bulk. The constructor inflates the
 * layout, builds the list adapter through renderDataLst and wires the scan button before adding
 * the layout to itself. The bulk actions walk the adapter's list and skip projects that are
 * unchecked or past their end time. They fill default fields in each remaining project and write
 * it to local storage through InspectionProjectSubmitDao.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice.CaptureActivity;
import com.dornemex.re.housekeeper.ui.adapter.DevicesGroupInsAdapter;
import com.dornemex.re.housekeeper.ui.handler.InspectionTaskPageNoListHandler1;
import com.dornemex.re.housekeeper.utils.AssistUtil;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;
import java.util.Date;

/**
 * @文件名称: DevicesGroupInsTabView
 * @文件描述： 设备组列表（点检）的展示视口
 */
public class DevicesGroupInsTabView
        extends LinearLayout
{
    //是当前（Tab）所在的Activity
    private Activity mActivity;
    private ViewFlow mViewFlow;
    private LinearLayout mLayout;
    /**
     * Created by renderDataLst; checkAll, showCheckBox and the bulk saves all go through it, so
     * renderDataLst must have run first, which every constructor ensures.
     */
    private DevicesGroupInsAdapter mAdapter;

    /**
     * Null during construction, because setImagePath can only be called afterwards; setDefParams
     * reads it at save time.
     */
    private String mImagePath;

    public DevicesGroupInsTabView(Activity activity, AttributeSet attrs, ViewFlow viewFlow
            , ArrayList<InspectionProjectEntity> mList, String id)
    {
        super(activity, attrs);
        mActivity = activity;
        mViewFlow = viewFlow;

        init(mList, id);
    }

    public DevicesGroupInsTabView(Activity activity, ViewFlow viewFlow
            , ArrayList<InspectionProjectEntity> mList, String id)
    {
        super(activity);
        mActivity = activity;
        mViewFlow = viewFlow;

        init(mList, id);
    }
    public DevicesGroupInsTabView(Activity activity, ViewFlow viewFlow
            , ArrayList<InspectionProjectEntity> mList, String id, boolean showCheckBox)
    {
        super(activity);
        mActivity = activity;
        mViewFlow = viewFlow;

        init(mList, id, showCheckBox);
    }

    private void init(ArrayList<InspectionProjectEntity> mList, String id, boolean showCheckBox)
    {
        mLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.layout_inspection_equipment_today_tab, null);

        renderDataLst(mList, id, showCheckBox);
        initScanBtn();

        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(mLayout, params);
    }
    private void init(ArrayList<InspectionProjectEntity> mList, String id)
    {
        init(mList, id, false);
    }

    private void initScanBtn()
    {
        View btn = mLayout.findViewById(R.id.btn_scan);
        btn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startBarcodeScanner();
            }
        });
    }

    private void startBarcodeScanner()
    {
        Intent intent = new Intent(mActivity, CaptureActivity.class);
        // The scan result comes back to the activity's onActivityResult under request code 23, not
        // to this view.
        mActivity.startActivityForResult(intent, 23);
    }

    public void renderDataLst(ArrayList<InspectionProjectEntity> mList, String id)
    {
        renderDataLst(mList, id, false);
    }
    public void renderDataLst(ArrayList<InspectionProjectEntity> mList, String id, boolean showCheckBox)
    {
        View rootLayout = mLayout.findViewById(R.id.lyt_parent);

        final PullToRefreshListViewInViewFlow layout = (PullToRefreshListViewInViewFlow)rootLayout.findViewById(R.id.lst_default_list);
        layout.setmViewFlow(mViewFlow);

        View emptyView = mLayout.findViewById(R.id.view_empty);
        TextView tvEmpty = (TextView)mLayout.findViewById(R.id.tv_empty);
        tvEmpty.setText(R.string.devices_no_data_ins);
        layout.setEmptyView(emptyView);

        // The handler gets the group id and the passed list; the adapter takes it along with the
        // loading and reloading layouts, which it shows inside rootLayout.
        InspectionTaskPageNoListHandler1 handler = new InspectionTaskPageNoListHandler1(mActivity, rootLayout, id
                , mList);

        mAdapter = new DevicesGroupInsAdapter(layout
                , mActivity
                , rootLayout
                , R.layout.layout_loading
                , R.layout.layout_reloading
                , handler
                , showCheckBox
                , mImagePath);
        // The adapter gets the image path current at this call; a later setImagePath changes only
        // this view's field until renderDataLst runs again.
        mAdapter.setImagePath(mImagePath);
    }

    public void checkAll(boolean isCheck)
    {
        mAdapter.checkAll(isCheck);
    }

    public void showCheckBox(boolean isShow)
    {
        mAdapter.showCheckBox(isShow);
    }

    public void setAllNormal()
    {
        // Status "1" marks the checked projects normal, and setAllAbNormal passes "0" for
        // abnormal; each status gets its matching description text.
        saveInsProject("1");
    }

    public void setAllAbNormal()
    {
        saveInsProject("0");
    }

    private void saveInsProject(String allState)
    {
        // Each item is cast to InspectionProjectEntity, so the adapter's list must hold only that
        // type.
        for (BaseEntity baseEntity : mAdapter.getmList()) {
            InspectionProjectEntity entity = (InspectionProjectEntity)baseEntity;
            if (!entity.isCheck)
            {
                continue;
            }

            // 时间检查
            Date nowDate = new Date();
            // Expired projects are skipped one at a time, each with its own toast, while the
            // others are still saved.
            if (checkEndDateStatus(entity, nowDate))
            {
                continue;
            }

            if (allState.equals("0"))
            {
                entity.description = mActivity.getString(R.string.inspection_description_abnormal_hint);
            }else
            {
                entity.description = mActivity.getString(R.string.inspection_description_normal_hint);
            }

            entity.status = allState;
            setDefParams(entity);
            InspectionProjectSubmitDao dao = new InspectionProjectSubmitDao();
            dao.insertOrUpdate(dao.toSubmitEntity(entity));
        }
        // The success toast shows even when nothing was saved, for example when no item is
        // checked.
        Toast.makeText(mActivity, mActivity.getString(R.string.db_save_success_hint), Toast.LENGTH_SHORT).show();
    }

    private boolean checkEndDateStatus(InspectionProjectEntity entity, Date nowDate)
    {
        // 包含超期时间的验证
        if (!TextUtil.isNull(entity.endDate))
        {
            Date endDate = AssistUtil.toChangeStringToDate(entity.endDate
                    , "yyyy-MM-dd HH:mm:ss");

            // A result of -1 from compareDate(endDate, now) counts as past the end time; an empty
            // endDate never blocks the save.
            if (AssistUtil.compareDate(endDate, nowDate) == -1)
            {
                Toast.makeText(mActivity, mActivity.getString(R.string.end_time_1_hint), Toast.LENGTH_SHORT).show();

                return true;
            }
        }

        return false;
    }

    // 批量保存时，设置基本字段
    private void setDefParams(InspectionProjectEntity mEntity)
    {
        // Sets isMai to "1", clears the level and the equipHitchType id and name, and stamps the
        // current time and the scan image path on every bulk-saved record.
        mEntity.isMai = "1";
        mEntity.level = "";
        mEntity.equipHitchTypeID = "";
        mEntity.equipHitchTypeName = "";
        mEntity.performDate = CalendarTools.getCurrentHmsDate();
        mEntity.scanSucImgPath = mImagePath;
    }

    public void setImagePath(String imagePath)
    {
        mImagePath = imagePath;
    }
}
