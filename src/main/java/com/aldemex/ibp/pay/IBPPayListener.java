/*
 * Callback that receives a payment's stage code, its result code and message text.
 */
package com.aldemex.ibp.pay;

public interface IBPPayListener {
    void payBack(int code,int msg,String resultMsg);
}
