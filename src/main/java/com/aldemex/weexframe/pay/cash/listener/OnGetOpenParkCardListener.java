/*
 * Callback for fetching open park card data: success passes the model, failure a message, and
 * network errors use the inherited method.
 */
package com.aldemex.weexframe.pay.cash.listener;

import com.aldemex.weexframe.business.home.model.OpenParkCardModel;

public interface OnGetOpenParkCardListener extends OnPayNetErrorListener {

    void onGetOpenParkCardSuccess(OpenParkCardModel openParkCardModel);
    void onGetOpenParkCardFailed(String s);


}
