/*
 * Supplies the international dialling code list to the paging base handler, fetched through
 * NetController with a search keyword.
 */
package com.dornemex.re.housekeeper.ui.handler;

import android.app.Activity;
import android.view.View;

import com.dornemex.re.housekeeper.utils.NetResult;

/**
 * 国际区号列表
 */
public class IDD_Dialling_CodeLstHandler extends DefaultBaseListHandler {

    private String sKeyword = "";

    /**
     * The keyword is fixed for the handler's lifetime; the same value is sent on every request.
     */
    public IDD_Dialling_CodeLstHandler(Activity activity, View convertView, String sKeyword) {
        super(activity, convertView);
        this.sKeyword = sKeyword;
    }

    @Override
    protected NetResult getTopBackgroundList() throws Exception {
        return mController.getIDD_Dialling_Code(sKeyword);
    }

    @Override
    protected NetResult getFirstBackgroundList() throws Exception {
        return mController.getIDD_Dialling_Code(sKeyword);
    }

    @Override
    protected NetResult getBackgroundList() throws Exception {
        // All three fetch methods make the identical call without pageNo, so first load, next page
        // and top refresh all request the same data.
        return mController.getIDD_Dialling_Code(sKeyword);
    }
}
