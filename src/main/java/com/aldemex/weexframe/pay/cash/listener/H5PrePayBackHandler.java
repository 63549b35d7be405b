/*
 * Abstract handler that receives the result of an H5 pre-payment request.
 */
package com.aldemex.weexframe.pay.cash.listener;

import com.aldemex.weexframe.pay.module.PreH5PayResult;

public abstract class H5PrePayBackHandler {

    public abstract void prePayBackHandler(PreH5PayResult preH5PayResult);
}
