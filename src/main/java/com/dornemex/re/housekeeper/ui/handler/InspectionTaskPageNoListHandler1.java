/*
 * Holds the same equipment-type ID and shared-list state as the sibling task handler, and differs
 * from it only by routing every top, first and next request to the controller's
 * getInspectionTaskListByPageNo1 variant.
 */
package com.dornemex.re.housekeeper.ui.handler;

import android.app.Activity;
import android.view.View;

import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.utils.NetResult;

import java.util.ArrayList;

/**
 * 巡检任务列表，通过 getInspectionTaskListByPageNo1 按页加载
 */
public class InspectionTaskPageNoListHandler1 extends DefaultBaseListLiteHandler {
    private String mEquTypeID = "";
    private ArrayList<InspectionProjectEntity> mAllList;

    /**
     * The list reference is stored, so the caller and the controller work with one list object.
     */
    public InspectionTaskPageNoListHandler1(Activity parent, View reloadingView, String equTypeID, ArrayList<InspectionProjectEntity> allList) {
        super(parent, reloadingView);
        mAllList = allList;
        mEquTypeID = equTypeID;
    }

    /**
     * Each request carries the current inherited pageNo.
     */
    @Override
    protected NetResult getTopBackgroundList() throws Exception {
        return mController.getInspectionTaskListByPageNo1(mEquTypeID, pageNo, mAllList);
    }

    @Override
    protected NetResult getFirstBackgroundList() throws Exception {
        return mController.getInspectionTaskListByPageNo1(mEquTypeID, pageNo, mAllList);
    }

    @Override
    protected NetResult getBackgroundList() throws Exception {
        return mController.getInspectionTaskListByPageNo1(mEquTypeID, pageNo, mAllList);
    }
}
