/*
 * Adapts an RxJava observer of HttpResponse envelopes to the HttpCallback lifecycle. onSubscribe
 * stores the disposable in the inherited field. onNext passes the result of a successful envelope
 * to onSuccess and routes a failed one to both onFailure overloads. onError maps the throwable to
 * a message and reports it with code -1001. Both paths end in onFinish, which disposes the stored
 * subscription, so onSubscribe must have run first. Subclasses supply onSuccess and may override
 * the envelope-level onFailure.
 */
package com.dornemex.re.housekeeper.improve.common.retrofit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> extends HttpCallback implements Observer<HttpResponse<T>> {
    private final String TAG = BaseObserver.class.getSimpleName();
    private boolean isShowMsg = false;

    public BaseObserver() {
    }

    public BaseObserver(boolean isShowMsg) {
        this.isShowMsg = isShowMsg;
    }

    /**
     * 请求开始时，只保存disposable
     *
     * @param disposable
     */
    @Override
    public final void onSubscribe(Disposable disposable) {
        // isFinish and onFinish both read this field, so storing it here is what lets the request
        // later be checked or cancelled.
        this.disposable = disposable;
    }

    @Override
    public final void onNext(HttpResponse<T> httpResponse) {
        try {
            if (httpResponse.isSuccess()) {
                onSuccess(httpResponse.getResult());
            } else {
                // Both failure hooks run: first the code/message one, whose base version checks
                // for session-timeout codes, then the one given the whole envelope.
                onFailure(httpResponse.getCode(), httpResponse.getMsg());
                onFailure(httpResponse);
            }
            onFinish();
        } catch (Exception e) {
            // An exception from onSuccess, either onFailure or onFinish is printed and swallowed,
            // so it never reaches onError; if a callback throws, onFinish is skipped.
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(Throwable e) {
        // The toast is shown only when the observer was built with isShowMsg true; onFailure below
        // receives the mapped message either way.
        if (isShowMsg) {
            showMsg(getErrorInfo(e));
        }
        // RESPONSE_CODE_ERROR is -1001, outside the 9001–9999 range, so a transport or parse error
        // never triggers the login-timeout handling.
        onFailure(RESPONSE_CODE_ERROR, getErrorInfo(e));
        onFinish();
    }

    @Override
    public void onComplete() {

    }

    /**
     * return the response result
     *
     * @param t
     */
    protected abstract void onSuccess(T t);


    public void onFailure(HttpResponse<T> httpResponse) {

    }
}
