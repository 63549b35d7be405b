/*
 * Shared login helpers: RSA password encryption built as an Rx chain over a public-key request,
 * and the country-code prefix used for phone numbers.
 */
package com.dornemex.re.housekeeper.improve.login.presenter;

import android.text.TextUtils;

import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.login.bean.PublicKeyBean;
import com.dornemex.re.housekeeper.improve.utils.TimeUtlis;
import com.dornemex.re.housekeeper.utils.NetBase64Util;
import com.dornemex.re.housekeeper.utils.PublicKeyUtil;

import io.reactivex.Observable;

public class LoginUtils {
    /**
     * 使用 RSA 加密密码
     */
    public static Observable<String> encryptByPublicKey(String password) {
        // Nothing is sent until subscription, and each subscription fetches a new key.
        return RetrofitManager
                .getService()
                .getPublicKey()
                .compose(SwitchSchedulers.applyNewThreadSchedulers())
                .map(response -> {
                    PublicKeyBean result = response.getResult();
                    // Builds the key from the response's getM and getE values; an exception here
                    // reaches the subscriber's onError.
                    return PublicKeyUtil.getPublicKey(result.getM(), result.getE());
                })
                .map(publicKey -> {
                    // Password, fixed marker and time string are Base64-encoded, RSA-encrypted,
                    // then Base64-encoded again.
                    String newPsw = password + "_wojiacloud_" + TimeUtlis.getTimeToString();
                    String encoded = NetBase64Util.getBase64(newPsw);
                    String psw = PublicKeyUtil.getPsw(publicKey, encoded);
                    return NetBase64Util.getBase64(psw);
                });
    }

    /**
     * 当国家代码为中国（86）时，国家代码为空；
     * 当国家代码非中国（86）时，在国家代码基础上拼接-
     */
    public static String formatCountryCode(String countryCode) {
        // Null, empty or "86" yields ""; "44" yields "44-".
        String code = "";
        if (!TextUtils.isEmpty(countryCode) && !"86".equals(countryCode)) {
            code = countryCode + "-";
        }
        return code;
    }
}
