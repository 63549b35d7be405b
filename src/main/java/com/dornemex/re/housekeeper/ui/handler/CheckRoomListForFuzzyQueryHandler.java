/*
 * Supplies list data for a fuzzy search of check rooms within one building of a batch. The top,
 * first and later load hooks all send the same getCheckRoomListForFuzzyQuery call. setmSearchWord
 * changes only the word used by the next load, while the batch and building stay as constructed.
 */
package com.dornemex.re.housekeeper.ui.handler;

import android.app.Activity;
import android.view.View;

import com.dornemex.re.housekeeper.utils.NetResult;

public class CheckRoomListForFuzzyQueryHandler extends DefaultBaseListLiteHandler {
    /**
     * The defaults are always overwritten by the constructor, so a null argument reaches the query
     * as null.
     */
    private String mCheckBatchID = "";
    private String mCheckBuildingId = "";
    private String mSearchWord = "";

    public CheckRoomListForFuzzyQueryHandler(Activity context, View layerView, String checkBatchID, String checkBuildingId, String searchWord) {
        super(context, layerView);

        mCheckBatchID = checkBatchID;
        mCheckBuildingId = checkBuildingId;
        mSearchWord = searchWord;
    }

    /**
     * Does not trigger a load itself; the new word takes effect when the base handler next calls
     * one of the hooks.
     */
    public void setmSearchWord(String searchWord) {
        mSearchWord = searchWord;
    }

    @Override
    protected NetResult getTopBackgroundList() throws Exception {
        return mController.getCheckRoomListForFuzzyQuery(mCheckBatchID, mCheckBuildingId, mSearchWord);
    }

    @Override
    protected NetResult getFirstBackgroundList() throws Exception {
        return mController.getCheckRoomListForFuzzyQuery(mCheckBatchID, mCheckBuildingId, mSearchWord);
    }

    @Override
    protected NetResult getBackgroundList() throws Exception {
        return mController.getCheckRoomListForFuzzyQuery(mCheckBatchID, mCheckBuildingId, mSearchWord);
    }
}
