/*
 * Supplies list data for the check parts of one room in a batch, limited by type. Each load hook
 * sends the same getCheckPartListByRoom query. There is no setter, so the three parameters stay
 * fixed for the handler's lifetime.
 */
package com.dornemex.re.housekeeper.ui.handler;

import android.app.Activity;
import android.view.View;

import com.dornemex.re.housekeeper.utils.NetResult;

public class CheckPartListByRoomHandler  extends DefaultBaseListHandler {
    /**
     * The defaults are always replaced in the constructor, so a null argument is stored as null.
     */
    private String mCheckBatchID = "";
    private String mRoomId = "";
    private String mType = "";

    public CheckPartListByRoomHandler(Activity context, View layerView, String checkBatchID, String roomId,String type) {
        super(context, layerView);

        mCheckBatchID = checkBatchID;
        mRoomId = roomId;
        mType = type;
    }

    @Override
    protected NetResult getTopBackgroundList() throws Exception {
        return mController.getCheckPartListByRoom(mCheckBatchID, mRoomId, mType);
    }

    @Override
    protected NetResult getFirstBackgroundList() throws Exception {
        return mController.getCheckPartListByRoom(mCheckBatchID, mRoomId, mType);
    }

    @Override
    protected NetResult getBackgroundList() throws Exception {
        return mController.getCheckPartListByRoom(mCheckBatchID, mRoomId, mType);
    }
}
