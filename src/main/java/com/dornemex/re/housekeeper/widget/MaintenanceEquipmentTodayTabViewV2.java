/*
 * Builds the "today" tab page for maintenance equipment. It inflates a tab layout, links that
 * layout's pull-to-refresh list to the enclosing ViewFlow, and passes the given equipment list to
 * a paging handler and an adapter that fill it. A scan button starts the barcode capture screen
 * from the host activity. Every view lookup goes through mLayout, so the layout must be inflated
 * before rendering or wiring the button.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity;
import com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice.CaptureActivity;
import com.dornemex.re.housekeeper.ui.adapter.MaintenanceEquipmentTodayLstAdapterV3;
import com.dornemex.re.housekeeper.ui.handler.MaintenanceEquipmentPageNoListHandler;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * 维护保养设备--今日待处理：
 */
public class MaintenanceEquipmentTodayTabViewV2 extends LinearLayout {

    /**
     * Root of the inflated tab layout; all view lookups in this class search inside it.
     */
    private LinearLayout mLayout;
    /**
     * Host activity used to inflate, to start the scanner and to build the adapter; the scan
     * result returns to its onActivityResult.
     */
    private Activity mActivity;
    /**
     * Set before init runs, because renderDataLst hands it to the list.
     */
    private ViewFlow mViewFlow;
    /**
     * Null until setImagePath is called; it is read only when renderDataLst builds an adapter.
     */
    private String mImagePath;

    public MaintenanceEquipmentTodayTabViewV2(Activity context, AttributeSet attrs, ViewFlow viewFlow, ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> listData, String isPermission) {
        super(context, attrs);
        this.mActivity = context;
        this.mViewFlow = viewFlow;
        this.init(listData, isPermission);
    }

    public MaintenanceEquipmentTodayTabViewV2(Activity context, ViewFlow viewFlow, ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> listData, String isPermission) {
        super(context);
        this.mActivity = context;
        this.mViewFlow = viewFlow;
        this.init(listData, isPermission);
    }

    /**
     * Lets the caller choose canLoadLogo, which the other constructors fix at false.
     */
    public MaintenanceEquipmentTodayTabViewV2(Activity context, ViewFlow viewFlow, ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> listData, String isPermission,boolean canLoadLogo) {
        super(context);
        this.mActivity = context;
        this.mViewFlow = viewFlow;
        this.init(listData, isPermission ,canLoadLogo);
    }

    /**
     * Inflates first, then renders and wires the scan button, and only then adds the layout to
     * fill this view in both directions.
     */
    private void init(ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> listData, String isPermission,boolean canLoadLogo) {
        mLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(
                R.layout.layout_inspection_equipment_today_tab, null);

        this.renderDataLst(listData,isPermission,canLoadLogo);

        this.initScanBtn();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mLayout, layoutParams);
    }

    private void init(ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> listData, String isPermission) {
        this.init(listData,isPermission,false);
    }

    private void initScanBtn() {
        mLayout.findViewById(R.id.btn_scan).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startBarcodeScanner();
            }
        });
    }

    private void startBarcodeScanner() {
        Intent openCameraIntent = new Intent(mActivity, CaptureActivity.class);
        // Request code 23 marks this launch when the capture screen returns its result to the host
        // activity.
        mActivity.startActivityForResult(openCameraIntent, 23);
    }

    public void renderDataLst(ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> data, String isPermission) {
        this.renderDataLst(data,isPermission,false);
    }

    /**
     * Each call finds the same list again and builds a new handler and adapter around the given
     * data, so the method can be called again to re-render. The empty view takes the place of rows
     * whenever the list has none. mImagePath is read at this moment, so a path set after
     * construction reaches only adapters built by later calls.
     */
    public void renderDataLst(ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> data, String isPermission,boolean canLoadLogo) {
        View lytParent = mLayout.findViewById(R.id.lyt_parent);

        PullToRefreshListViewInViewFlow lstListView = (PullToRefreshListViewInViewFlow) lytParent
                .findViewById(R.id.lst_default_list);
        lstListView.setmViewFlow(mViewFlow);

        View viewEmpty = mLayout.findViewById(R.id.view_empty);
        final TextView tvEmpty = (TextView) mLayout.findViewById(R.id.tv_empty);
        tvEmpty.setText(R.string.device_no_data_main);
        lstListView.setEmptyView(viewEmpty);

        MaintenanceEquipmentPageNoListHandler handler = new MaintenanceEquipmentPageNoListHandler(
                mActivity, lytParent,isPermission,data);
        MaintenanceEquipmentTodayLstAdapterV3 adapter = new MaintenanceEquipmentTodayLstAdapterV3(lstListView, mActivity, lytParent,
                R.layout.layout_loading, R.layout.layout_reloading, handler,canLoadLogo);
        adapter.setImagePath(mImagePath);
    }

    /**
     * Keeps entries planned for today whose status is "3" or empty. The length check guards the
     * substring, so a planDate shorter than 10 characters is skipped rather than throwing. A
     * longer value, such as a date followed by a time, is compared to
     * CalendarTools.getCurrentDate() by its first 10 characters. A null status never matches,
     * because both equals calls are made on the literals.
     */
    private ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> separateData(List<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> data) {
        String nowDate = CalendarTools.getCurrentDate();
        ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> arrayList = new ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity>();
        for (int i = 0; i < data.size(); i++) {
            MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity entity = data.get(i);
            if (!TextUtil.isNull(entity.planDate) && entity.planDate.length() >= 10
                    && entity.planDate.substring(0, 10).equals(nowDate)
                    && ("3".equals(entity.status) || "".equals(entity.status))) {
                arrayList.add(entity);
            }
        }
        return arrayList;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }
}
