/*
 * Supplies list data for the check problems of one room in a batch, narrowed by type, search word
 * and filter status. Every load hook sends the same five-argument getCheckProblemListByRoom query.
 * All parameters are set only in the constructor, so changing the search or filter needs a new
 * handler.
 */
package com.dornemex.re.housekeeper.ui.handler;

import android.app.Activity;
import android.view.View;

import com.dornemex.re.housekeeper.utils.NetResult;

public class CheckProblemListByRoomHandler extends DefaultBaseListHandler {
    private String mCheckBatchID = "";
    private String mRoomId = "";
    private String mType = "";
    private String mSearchWord = "";
    private String mFilterStatus = "";
    /**
     * Arguments go to the controller in the same order they are taken here, so swapping searchWord
     * and filterStatus at a call site would swap them in the query.
     */
    public CheckProblemListByRoomHandler(Activity context, View layerView, String checkBatchID, String roomId, String type,String searchWord,String filterStatus) {
        super(context, layerView);

        mCheckBatchID = checkBatchID;
        mRoomId = roomId;
        mType = type;
        mSearchWord = searchWord;
        mFilterStatus = filterStatus;
    }

    @Override
    protected NetResult getTopBackgroundList() throws Exception {
        return mController.getCheckProblemListByRoom(mCheckBatchID, mRoomId, mType,mSearchWord,mFilterStatus);
    }

    @Override
    protected NetResult getFirstBackgroundList() throws Exception {
        return mController.getCheckProblemListByRoom(mCheckBatchID, mRoomId, mType,mSearchWord,mFilterStatus);
    }

    @Override
    protected NetResult getBackgroundList() throws Exception {
        return mController.getCheckProblemListByRoom(mCheckBatchID, mRoomId, mType,mSearchWord,mFilterStatus);
    }
}
