/*
 * Loads inspection equipment for one equipment type page by page, routing every list request the
 * base handler makes through one paged controller call that also receives a caller-owned list.
 */
package com.dornemex.re.housekeeper.ui.handler;

import android.app.Activity;
import android.view.View;

import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.dornemex.re.housekeeper.utils.NetResult;

import java.util.ArrayList;

/**
 * 按页加载巡检设备列表
 */
public class InspectEquipmentPageNoListHandler extends DefaultBaseListLiteHandler {
    private String mEquTypeID = "";
    private ArrayList<InspectEquipmentEntity> mAllList;

    /**
     * Stores the caller's list by reference, so the controller call works on the same list object
     * the caller holds.
     */
    public InspectEquipmentPageNoListHandler(Activity parent, View reloadingView, String equTypeID, ArrayList<InspectEquipmentEntity> allList) {
        super(parent, reloadingView);
        mAllList = allList;
        mEquTypeID = equTypeID;
    }

    /**
     * Top refresh, first load and next load all issue the identical request; only the inherited
     * pageNo can differ between them.
     */
    @Override
    protected NetResult getTopBackgroundList() throws Exception {
        return mController.getInspectEquipmentListByPageNo(mEquTypeID, pageNo, mAllList);
    }

    @Override
    protected NetResult getFirstBackgroundList() throws Exception {
        return mController.getInspectEquipmentListByPageNo(mEquTypeID, pageNo, mAllList);
    }

    @Override
    protected NetResult getBackgroundList() throws Exception {
        return mController.getInspectEquipmentListByPageNo(mEquTypeID, pageNo, mAllList);
    }
}
