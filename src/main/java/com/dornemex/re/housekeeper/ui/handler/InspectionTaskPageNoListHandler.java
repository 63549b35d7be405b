/*
 * Pages through inspection tasks for one equipment type ID, held as InspectionProjectEntity items,
 * by sending each base-handler list request to the controller's getInspectionTaskListByPageNo.
 */
package com.dornemex.re.housekeeper.ui.handler;

import android.app.Activity;
import android.view.View;

import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.utils.NetResult;

import java.util.ArrayList;

public class InspectionTaskPageNoListHandler extends DefaultBaseListLiteHandler {
    private String mEquTypeID = "";
    private ArrayList<InspectionProjectEntity> mAllList;

    /**
     * Both arguments are kept as given; the list is shared with the caller, not copied.
     */
    public InspectionTaskPageNoListHandler(Activity parent, View reloadingView, String equTypeID, ArrayList<InspectionProjectEntity> allList) {
        super(parent, reloadingView);
        mAllList = allList;
        mEquTypeID = equTypeID;
    }

    /**
     * Same call as the first and next loads; the inherited pageNo is the only changing input.
     */
    @Override
    protected NetResult getTopBackgroundList() throws Exception {
        return mController.getInspectionTaskListByPageNo(mEquTypeID, pageNo, mAllList);
    }

    @Override
    protected NetResult getFirstBackgroundList() throws Exception {
        return mController.getInspectionTaskListByPageNo(mEquTypeID, pageNo, mAllList);
    }

    @Override
    protected NetResult getBackgroundList() throws Exception {
        return mController.getInspectionTaskListByPageNo(mEquTypeID, pageNo, mAllList);
    }
}
