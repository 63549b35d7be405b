/*
 * Requests check units for one building within one check batch, filtered by status; the three
 * constructor values stay fixed and every base-handler list request repeats the same controller
 * call with them.
 */
package com.dornemex.re.housekeeper.ui.handler;

import android.app.Activity;
import android.view.View;

import com.dornemex.re.housekeeper.utils.NetResult;

public class PageCheckUnitListByBuildingHandler extends DefaultBaseListHandler {
    private String mStatus = "";
    private String mCheckBatchId = "";
    private String mCheckBuildingId = "";

    public PageCheckUnitListByBuildingHandler(Activity parent, View reloadingView,String status, String checkBatchId,String checkBuildingId) {
        super(parent, reloadingView);
        mStatus = status;
        mCheckBatchId = checkBatchId;
        mCheckBuildingId = checkBuildingId;
    }

    /**
     * No page number is passed, so top, first and next loads send identical requests.
     */
    @Override
    protected NetResult getTopBackgroundList() throws Exception {
        return mController.pageCheckUnitListByBuilding(mStatus,mCheckBatchId,mCheckBuildingId);
    }

    @Override
    protected NetResult getFirstBackgroundList() throws Exception {
        return mController.pageCheckUnitListByBuilding(mStatus,mCheckBatchId,mCheckBuildingId);
    }

    @Override
    protected NetResult getBackgroundList() throws Exception {
        return mController.pageCheckUnitListByBuilding(mStatus,mCheckBatchId,mCheckBuildingId);
    }

    /**
     * Exposes the status filter so a caller can tell which status this handler was built for.
     */
    public String getmStatus() {
        return mStatus;
    }
}
