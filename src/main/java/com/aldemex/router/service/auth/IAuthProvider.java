/*
 * ARouter service contract for opening user authentication, optionally for an activity result.
 */
package com.aldemex.router.service.auth;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAuthProvider extends IProvider {
    void gotoUserAuth(Activity act, String str);

    void gotoUserAuthForResult(Activity act, String str, int requestCode);
}
