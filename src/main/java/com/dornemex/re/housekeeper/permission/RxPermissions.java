/*
 * Requests runtime permissions through a headless RxPermissionsFragment that is found in, or added
 * to, the activity's fragment manager under TAG. requestEach emits an already-granted permission
 * immediately; any other permission gets a PublishSubject stored per permission in the fragment,
 * and the system is asked only for permissions that have no pending subject yet. request and
 * requestEachCombined gather these per-permission emissions into a single answer.
 */
package com.dornemex.re.housekeeper.permission;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * 以 RxJava 方式申请运行时权限
 * <ul>
 * <li>request：全部授予时发出 true，否则 false</li>
 * <li>requestEach：每个权限发出一个 {@link Permission}</li>
 * <li>requestEachCombined：合并为一个 {@link Permission}，全部授予才 granted</li>
 * </ul>
 */
public class RxPermissions {

    private static final String TAG = RxPermissions.class.getSimpleName();

    private final FragmentActivity mActivity;

    private RxPermissionsFragment mFragment;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * The fragment is looked up by TAG first, so a second RxPermissions on the same activity
     * reuses the one already added; commitNow adds it synchronously so that requestPermissions can
     * be called right away.
     */
    private RxPermissionsFragment getFragment() {
        if (mFragment == null) {
            FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
            mFragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
            if (mFragment == null) {
                mFragment = new RxPermissionsFragment();
                fragmentManager.beginTransaction().add(mFragment, TAG).commitNow();
            }
        }
        return mFragment;
    }

    public Observable<Boolean> request(String... permissions) {
        // buffer(n) waits for all n per-permission results before map runs; for example, CAMERA
        // granted and STORAGE denied emit a single false.
        return requestEach(permissions)
                .buffer(permissions.length)
                .map(results -> {
                    for (Permission permission : results) {
                        if (!permission.granted) {
                            return false;
                        }
                    }
                    return true;
                });
    }

    public Observable<Permission> requestEachCombined(String... permissions) {
        return requestEach(permissions)
                .buffer(permissions.length)
                .map(results -> {
                    List<String> names = new ArrayList<>();
                    boolean granted = true;
                    for (Permission permission : results) {
                        names.add(permission.name);
                        // granted stays true only if every result was granted; names are joined
                        // with commas, as in "a,b".
                        granted &= permission.granted;
                    }
                    return new Permission(TextUtils.join(",", names), granted);
                });
    }

    public Observable<Permission> requestEach(String... permissions) {
        // defer runs the checks when the Observable is subscribed, not when it is built, so the
        // grant state is read fresh each time.
        return Observable.defer(() -> {
            List<Observable<Permission>> results = new ArrayList<>(permissions.length);
            List<String> unrequested = new ArrayList<>();
            for (String permission : permissions) {
                if (isGranted(permission)) {
                    results.add(Observable.just(new Permission(permission, true)));
                    continue;
                }
                RxPermissionsFragment fragment = getFragment();
                PublishSubject<Permission> subject = fragment.getSubject(permission);
                // An existing subject means a request for this permission is already pending; the
                // new subscriber joins that request instead of asking again.
                if (subject == null) {
                    subject = PublishSubject.create();
                    fragment.setSubject(permission, subject);
                    unrequested.add(permission);
                }
                results.add(subject);
            }
            if (!unrequested.isEmpty()) {
                // A single system request covers every permission that still needs asking.
                getFragment().requestPermissions(unrequested.toArray(new String[0]));
            }
            // concat emits the results in the order the permissions were passed.
            return Observable.concat(results);
        });
    }

    private boolean isGranted(String permission) {
        // ContextCompat also handles devices below API 23, where install-time permissions count as
        // granted.
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
