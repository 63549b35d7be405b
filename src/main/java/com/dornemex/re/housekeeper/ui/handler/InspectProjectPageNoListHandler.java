/*
 * Loads inspection projects page by page; each of the three list requests the base handler can
 * make turns into the same paged controller call, with no filter beyond the page number.
 */
package com.dornemex.re.housekeeper.ui.handler;

import android.app.Activity;
import android.view.View;

import com.dornemex.re.housekeeper.model.InspectProjectEntity;
import com.dornemex.re.housekeeper.utils.NetResult;

import java.util.ArrayList;

public class InspectProjectPageNoListHandler extends DefaultBaseListLiteHandler {
    private ArrayList<InspectProjectEntity> mAllList;

    /**
     * Keeps the caller's list reference rather than a copy, so that list is what the controller
     * receives.
     */
    public InspectProjectPageNoListHandler(Activity parent, View reloadingView, ArrayList<InspectProjectEntity> allList) {
        super(parent, reloadingView);
        mAllList = allList;
    }

    @Override
    protected NetResult getTopBackgroundList() throws Exception {
        return mController.getInspectProjectListByPageNo(pageNo, mAllList);
    }

    @Override
    protected NetResult getFirstBackgroundList() throws Exception {
        return mController.getInspectProjectListByPageNo(pageNo, mAllList);
    }

    @Override
    protected NetResult getBackgroundList() throws Exception {
        return mController.getInspectProjectListByPageNo(pageNo, mAllList);
    }
}
