/*
 * Starts an Alipay checkout for an order string and reports the outcome to an IBPPayListener.
 * payWithOrder uses mPaying to refuse a payment while another is running. startPay then runs the
 * blocking PayTask.pay on the YCThreadManager pool and posts the raw result string to an
 * IBPAliPayCallback. That handler calls handleMsg on the thread that created it. handleMsg parses
 * the result with IBPResultChecker, maps its status to a PAY_RESULT code, notifies the listener
 * with PAY_READY_OVER and clears mPaying.
 */
package com.aldemex.ibp.pay.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.bellelia.thread.YCThreadManager;
import com.bellelia.thread.task.YCRunnable;
import com.szihl.yyptapp.R;
import com.aldemex.ibp.pay.IBPPayConstant;
import com.aldemex.ibp.pay.IBPPayListener;

public class IBPAliPayHelper {
    private IBPPayListener listener;
    /**
     * Set from the start of payWithOrder until handleMsg finishes or startup fails. A second call
     * made in that window gets PAY_READY_PROCESSING.
     */
    private boolean mPaying;

    public IBPAliPayHelper(IBPPayListener listener) {
        this.listener = listener;
    }

    public void payWithOrder(final Activity activity,final String alipayOrderStr){
        if (mPaying) {
            if (listener != null) {
                listener.payBack(IBPPayConstant.PAY_READY_PROCESSING, IBPPayConstant.PAY_RESULT_FAIL, activity.getString(R.string.pay_running));
            }
            return;
        }
        mPaying = true;

        try {
            // The no-argument Handler binds to the calling thread's Looper, so the caller needs
            // one, such as the main thread. Without one, the constructor throws, and the catch
            // below clears mPaying and reports PAY_READY_ERROR.
            startPay(activity,alipayOrderStr, new IBPAliPayCallback(this));
        } catch (Exception e) {
            mPaying = false;
            if (listener != null) {
                listener.payBack(IBPPayConstant.PAY_READY_ERROR, IBPPayConstant.PAY_RESULT_FAIL, activity.getString(R.string.pay_running));
            }
        }
    }

    private void startPay(final Activity activity,final String submitInfo, final Handler callBack) {
        try {
            YCRunnable payRun = new YCRunnable() {
                public void run() {
                    PayTask payTask = new PayTask(activity);
                    // pay blocks until the checkout ends, which is why it runs on a pool thread
                    // rather than on the caller's thread.
                    String result = payTask.pay(submitInfo, true);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = result;
                    callBack.sendMessage(msg);
                }
            };
            YCThreadManager.getInstance().execute(payRun);
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the handler's thread; resultStatus stays PAY_RESULT_FAIL unless the status is 6001 or
     * 9000.
     */
    public void handleMsg(Message msg) {
        try {
            String resultInfo = (String)msg.obj;
            int resultStatus = IBPPayConstant.PAY_RESULT_FAIL;
            String resultMsg="";
            try {
                IBPResultChecker resultChecker = new IBPResultChecker(resultInfo);
                String gatewayStatus = (String)resultChecker.getJSONResult().get("resultStatus");
                // Each value keeps one wrapping character on each side, which substring strips;
                // for resultStatus={9000} this yields 9000. A missing key or a non-numeric status
                // throws and falls into the catch below.
                int status = Integer.parseInt(gatewayStatus.substring(1, gatewayStatus.length() - 1));
                switch(status) {
                    default: //其他状态，返回错误信息
                        String resultMemo = (String)resultChecker.getJSONResult().get("memo");
                        resultMsg = resultMemo.substring(1, resultMemo.length() - 1);
                        break;
                    case 6001: //用户中途取消
                        resultMsg = "";
                        resultStatus = IBPPayConstant.PAY_RESULT_CANCEL;
        	            break;
                    case 9000: //支付成功
                        String result = (String)resultChecker.getJSONResult().get("result");
                        resultMsg = result.substring(1, result.length() - 1);
                        resultStatus = IBPPayConstant.PAY_RESULT_SUCCESS;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any parse failure the status stays PAY_RESULT_FAIL, and the message carries
                // the exception text plus the raw result.
                resultMsg = e.toString() + "//" + resultInfo;
            }

            if (listener != null) {
                listener.payBack(IBPPayConstant.PAY_READY_OVER, resultStatus,resultMsg);
            }

            this.mPaying = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
