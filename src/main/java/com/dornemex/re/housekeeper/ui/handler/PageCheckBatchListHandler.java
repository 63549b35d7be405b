/*
 * Requests check batches filtered by one type string, mapping each of the base handler's top,
 * first and next loads to the same controller call.
 */
package com.dornemex.re.housekeeper.ui.handler;

import android.app.Activity;
import android.view.View;

import com.dornemex.re.housekeeper.utils.NetResult;

public class PageCheckBatchListHandler extends DefaultBaseListHandler {
    private String mType = "";

    /**
     * The constructor always replaces the empty default of mType, even with null.
     */
    public PageCheckBatchListHandler(Activity parent, View reloadingView,String type) {
        super(parent, reloadingView);
        mType = type;
    }

    @Override
    protected NetResult getTopBackgroundList() throws Exception {
        return mController.pageCheckBatchList(mType);
    }

    @Override
    protected NetResult getFirstBackgroundList() throws Exception {
        return mController.pageCheckBatchList(mType);
    }

    @Override
    protected NetResult getBackgroundList() throws Exception {
        return mController.pageCheckBatchList(mType);
    }
}
