/*
 * Gives onSubscribe and onComplete empty bodies so subclasses need only implement onNext and
 * onError; the Disposable is not kept.
 */
package com.dornemex.re.housekeeper.improve.common.retrofit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class SimpleObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable s) {

    }

    @Override
    public void onComplete() {

    }
}
