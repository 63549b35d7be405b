/*
 * Asks the server for the latest app version on an I/O thread and handles the reply on the main
 * thread. A reply counts only when it reports success and carries a version. The listener is told
 * when an update is recommended or enforced and the version differs from the one the user skipped.
 * A NewVersionEvent is posted in either case, even for a skipped version. The caller's list
 * receives the subscription's Disposable.
 */
package com.dornemex.re.housekeeper.utils;

import android.content.Context;

import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.improve.event.NewVersionEvent;
import com.dornemex.re.housekeeper.model.AppVersionEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UpdateUtils {
    public static void getAppVersion(Context context, final List<Disposable> disposableList, final NewVersionListener listener) {
        Observable.create((ObservableEmitter<NetResult> e) -> {
            NetResult netResult = new NetController(context).getAppVersion();
            e.onNext(netResult);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<NetResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                disposableList.add(d);
            }

            @Override
            public void onNext(NetResult netResult) {
                AppVersionEntity appVersionEntity = (AppVersionEntity) netResult.data;
                // The non-empty version check must come first, because VersionUtil parses the
                // version as an integer.
                if (appVersionEntity.resultEntity.success.equals("true") && !TextUtil.isNull(appVersionEntity.version)) {
                    // getPassVersionName returns "" when nothing was skipped, so any version
                    // passes this test in that case.
                    if (!VersionUtil.getPassVersionName(context).equals(appVersionEntity.version) &&
                            (VersionUtil.hasRecommendVersion(context, appVersionEntity) || VersionUtil.hasEnforceVersion(context, appVersionEntity))) {
                        listener.onUpdate(appVersionEntity);
                    }
                }
                if (appVersionEntity.resultEntity.success.equals("true") && !TextUtil.isNull(appVersionEntity.version)) {
                    if (VersionUtil.hasRecommendVersion(context, appVersionEntity) || VersionUtil.hasEnforceVersion(context, appVersionEntity)) {
                        EventBus.getDefault().post(new NewVersionEvent());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged; neither the listener nor the event bus is notified.
                LogUtils.e(e);
            }
        });
    }

    public interface NewVersionListener {
        public void onUpdate(AppVersionEntity appVersionEntity);
    }
}
