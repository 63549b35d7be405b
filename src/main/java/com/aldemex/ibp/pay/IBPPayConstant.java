/*
 * Codes passed to IBPPayListener.payBack: PAY_READY_* values go in the first argument and
 * PAY_RESULT_* values in the second.
 */
package com.aldemex.ibp.pay;

public class IBPPayConstant {
    public static final int PAY_READY_OVER          = 10;// 支付回调
    public static final int PAY_READY_PROCESSING    = 11;// 已经在支付了
    public static final int PAY_READY_ERROR         = 12;// 支付环境不存在
    public static final int PAY_RESULT_CANCEL       = 0, PAY_RESULT_SUCCESS = 1, PAY_RESULT_FAIL = -1;
}
