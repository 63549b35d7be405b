/*
 * Hosts runtime permission requests for its activity and hands each answer to a PublishSubject
 * kept per permission name. Callers first store a subject with setSubject and then call
 * requestPermissions. When the system answers, the callback emits one Permission to that subject,
 * completes it and drops it from the map.
 */
package com.dornemex.re.housekeeper.permission;

import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

/**
 * 无界面的Fragment，代替Activity申请运行时权限并接收结果
 */
public class RxPermissionsFragment extends Fragment {

    private static final int PERMISSIONS_REQUEST_CODE = 42;

    /**
     * 等待结果的权限
     */
    private final Map<String, PublishSubject<Permission>> mSubjects = new HashMap<>();

    public RxPermissionsFragment() {
        // Retaining the instance keeps mSubjects alive across configuration changes, so a request
        // started before a rotation still finds its subject.
        setRetainInstance(true);
    }

    PublishSubject<Permission> getSubject(String permission) {
        return mSubjects.get(permission);
    }

    void setSubject(String permission, PublishSubject<Permission> subject) {
        mSubjects.put(permission, subject);
    }

    void requestPermissions(String[] permissions) {
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results that carry any other request code are ignored.
        if (requestCode != PERMISSIONS_REQUEST_CODE) return;
        for (int i = 0; i < permissions.length; i++) {
            // Removing the entry instead of reading it means each subject gets exactly one result.
            // A permission with no registered subject is skipped.
            PublishSubject<Permission> subject = mSubjects.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            // A missing grant entry counts as denied. For example, three permissions with only two
            // grant results make the third one false.
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted));
            subject.onComplete();
        }
    }
}
