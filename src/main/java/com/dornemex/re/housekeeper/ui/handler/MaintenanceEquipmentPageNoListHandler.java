/*
 * Loads maintenance equipment entries for one equipment type ID page by page, turning every list
 * request of the base handler into one paged controller call that also gets the caller's list.
 */
package com.dornemex.re.housekeeper.ui.handler;

import android.app.Activity;
import android.view.View;

import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity;
import com.dornemex.re.housekeeper.utils.NetResult;

import java.util.ArrayList;

public class MaintenanceEquipmentPageNoListHandler extends DefaultBaseListLiteHandler {
    /**
     * Starts empty, but the constructor always overwrites it with the given ID.
     */
    private String mEquTypeID = "";
    private ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> mAllList;

    public MaintenanceEquipmentPageNoListHandler(Activity parent, View reloadingView, String equTypeID,
            ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> allList) {
        super(parent, reloadingView);
        mAllList = allList;
        mEquTypeID = equTypeID;
    }

    /**
     * Identical for top refresh, first load and next load; nothing here varies except the
     * inherited pageNo.
     */
    @Override
    protected NetResult getTopBackgroundList() throws Exception {
        return mController.getMaintenanceEquipmentListByPageNo(mEquTypeID, pageNo, mAllList);
    }

    @Override
    protected NetResult getFirstBackgroundList() throws Exception {
        return mController.getMaintenanceEquipmentListByPageNo(mEquTypeID, pageNo, mAllList);
    }

    @Override
    protected NetResult getBackgroundList() throws Exception {
        return mController.getMaintenanceEquipmentListByPageNo(mEquTypeID, pageNo, mAllList);
    }
}
