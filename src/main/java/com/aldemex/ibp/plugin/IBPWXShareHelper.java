/*
 * Holds one WXCallback in a holder-class singleton and forwards callBackResult's status and error
 * text to it. setCallback must supply a non-null callback first, because callBackResult calls it
 * without checking.
 */
package com.aldemex.ibp.plugin;

public class IBPWXShareHelper {

    private WXCallback callback;

    private static class SingletonHelper{
        private static final IBPWXShareHelper INSTANCE  = new IBPWXShareHelper();
    }

    private IBPWXShareHelper(){}

    public static final IBPWXShareHelper getInstance(){
        return SingletonHelper.INSTANCE;
    }

    public WXCallback getCallback() {

        return callback;
    }

    public void setCallback(WXCallback callback) {
        this.callback = callback;
    }

    public void callBackResult(int statu,String errorString){
        callback.onResponse(statu,errorString);
    }

    public interface WXCallback{
        void onResponse(int statu,String errorInfo);
    }
}
