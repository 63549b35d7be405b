/*
 * Loads inspection equipment entries of the nested InspectionEquipmentListEntity type page by page
 * for one equipment type ID, sending every base-handler list request to one controller method.
 */
package com.dornemex.re.housekeeper.ui.handler;

import android.app.Activity;
import android.view.View;

import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.utils.NetResult;

import java.util.ArrayList;

public class InspectionEquipmentPageNoListHandler extends DefaultBaseListLiteHandler {
    /**
     * The empty default is always replaced in the constructor, by null as well if the caller
     * passes null.
     */
    private String mEquTypeID = "";
    private ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> mAllList;

    public InspectionEquipmentPageNoListHandler(Activity parent, View reloadingView, String equTypeID,
                                                ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> allList) {
        super(parent, reloadingView);
        mAllList = allList;
        mEquTypeID = equTypeID;
    }

    /**
     * Top, first and next requests share this call, so paging rests entirely on the inherited
     * pageNo.
     */
    @Override
    protected NetResult getTopBackgroundList() throws Exception {
        return mController.getInspectionEquipmentListByPageNo(mEquTypeID, pageNo, mAllList);
    }

    @Override
    protected NetResult getFirstBackgroundList() throws Exception {
        return mController.getInspectionEquipmentListByPageNo(mEquTypeID, pageNo, mAllList);
    }

    @Override
    protected NetResult getBackgroundList() throws Exception {
        return mController.getInspectionEquipmentListByPageNo(mEquTypeID, pageNo, mAllList);
    }
}
