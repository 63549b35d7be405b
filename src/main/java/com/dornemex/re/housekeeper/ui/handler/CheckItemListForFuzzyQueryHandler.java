/*
 * Supplies list data for a fuzzy search of check items within one batch, room and type. The base
 * handler calls the top, first and later load hooks, and each sends the same query to mController
 * with the current search word. setmSearchWord only changes the word used by the next load and
 * does not start one itself.
 */
package com.dornemex.re.housekeeper.ui.handler;

import android.app.Activity;
import android.view.View;

import com.dornemex.re.housekeeper.utils.NetResult;

public class CheckItemListForFuzzyQueryHandler extends DefaultBaseListLiteHandler {
    /**
     * The empty-string defaults are all overwritten by the constructor, so null arguments are
     * stored as null.
     */
    private String mCheckBatchID = "";
    private String mRoomId = "";
    private String mType = "";
    private String mSearchWord = "";

    public CheckItemListForFuzzyQueryHandler(Activity context, View layerView, String checkBatchID, String roomId, String type, String searchWord) {
        super(context, layerView);

        mCheckBatchID = checkBatchID;
        mRoomId = roomId;
        mType = type;
        mSearchWord = searchWord;
    }

    public void setmSearchWord(String searchWord) {
        mSearchWord = searchWord;
    }

    /**
     * All three hooks make the identical call, so which kind of load is asked for does not change
     * the query sent.
     */
    @Override
    protected NetResult getTopBackgroundList() throws Exception {
        return mController.getCheckItemListForFuzzyQuery(mCheckBatchID, mRoomId, mType, mSearchWord);
    }

    @Override
    protected NetResult getFirstBackgroundList() throws Exception {
        return mController.getCheckItemListForFuzzyQuery(mCheckBatchID, mRoomId, mType, mSearchWord);
    }

    @Override
    protected NetResult getBackgroundList() throws Exception {
        return mController.getCheckItemListForFuzzyQuery(mCheckBatchID, mRoomId, mType, mSearchWord);
    }
}
