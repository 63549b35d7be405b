/*
 * Reusable RxJava steps. One ends a stream at ON_DESTROY of a lifecycle owner. Two show an
 * indicator on subscribe and hide it on completion, error or disposal. One disposes a list of
 * subscriptions.
 */
package com.dornemex.re.housekeeper.improve.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.dornemex.lib.vp.Loading;
import com.dornemex.lib.vp.Progress;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class RxUtils {

    public static <T> LifecycleTransformer<T> bindUntilDestroy(
            LifecycleOwner owner) {
        // The stream is completed when the owner reaches ON_DESTROY.
        return AndroidLifecycle.createLifecycleProvider(owner)
                .bindUntilEvent(Lifecycle.Event.ON_DESTROY);
    }

    public static <T> ObservableTransformer<T, T> progressTransformer(Progress progress) {
        // subscribeOn(mainThread) sits below doOnSubscribe, so showProgress runs on the main
        // thread. doFinally calls hideProgress on complete, on error and on dispose, so the
        // indicator is hidden on every exit.
        return (observable) -> observable
                .doOnSubscribe(disposable -> progress.showProgress())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally(progress::hideProgress);
    }

    public static <T> ObservableTransformer<T, T> loadingTransformer(Loading loading) {
        // The same pattern as progressTransformer, using showLoading and hideLoading.
        return (observable) -> observable
                .doOnSubscribe(disposable -> loading.showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally(loading::hideLoading);
    }

    public static void disposeList(List<Disposable> disposables) {
        // Null and already disposed entries are skipped. The list itself is not cleared.
        if (!ListUtils.isEmpty(disposables)) {
            for (Disposable disposable : disposables) {
                if (null != disposable && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
    }

}
