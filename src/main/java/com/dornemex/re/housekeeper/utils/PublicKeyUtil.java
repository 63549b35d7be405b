/*
 * Encrypts a password with an RSA public key whose modulus and exponent LoginStoreUtil stores as
 * hex strings, and fetches and stores that key from the server. initPublicKeyV2 must have saved
 * the key before getPsw(Context, String) can build it; extractedRSA tells whether both parts are
 * stored. The encrypted bytes are Base64-encoded by NetBase64Util for sending.
 */
package com.dornemex.re.housekeeper.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.model.PublicKeyEntity;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class PublicKeyUtil {
    public static String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";

    public static String getPsw(Context context, String pwdStr) throws Exception {
        return NetBase64Util.getBase64(getPsw(getPublicKey(context), pwdStr));
    }

    private static PublicKey getPublicKey(Context context) throws Exception {
        return getPublicKey(LoginStoreUtil.getM(context), LoginStoreUtil.getE(context));
    }

    public static PublicKey getPublicKey(String mStr, String eStr) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Each hex string is turned into decimal text and then back into a BigInteger; a non-hex
        // string throws NumberFormatException.
        BigInteger mung = new BigInteger(getModule(mStr));
        BigInteger pung = new BigInteger(getEmpoent(eStr));
        RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(mung, pung);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        PublicKey publicKey = kf.generatePublic(publicKeySpec);
        return publicKey;
    }

    private static String getModule(String mStr) {
        BigInteger m = new BigInteger(mStr, 16);
        String m0 = m.toString();
        return m0;
    }

    private static String getEmpoent(String eStr) {
        BigInteger e = new BigInteger(eStr, 16);
        String e0 = e.toString();
        return e0;
    }

    public static String getPsw(PublicKey publicKey, String pwd) throws Exception {
        // ISO-8859-1 maps each byte to one char and back, so the cipher bytes survive the trip
        // through a String unchanged before Base64 encoding. Password characters outside that
        // charset become '?'.
        byte[] pwdByte = encrypt(publicKey, pwd.getBytes("ISO-8859-1"));
        String rsaStr = new String(pwdByte, "ISO-8859-1");
        return rsaStr;
    }

    public static byte[] encrypt(PublicKey publicKey, byte[] srcBytes) throws Exception {
        Cipher ci = Cipher.getInstance("RSA");
        ci.init(Cipher.ENCRYPT_MODE, publicKey);
        return ci.doFinal(srcBytes);
    }

    public static boolean extractedRSA(Context context) {
        boolean isExist = true;
        if (TextUtil.isNull(LoginStoreUtil.getM(context))
                || TextUtil.isNull(LoginStoreUtil.getE(context))) {
            isExist = false;
        }
        return isExist;
    }

    /**
     * 获取公钥并保存
     */
    public static void initPublicKeyV2(final Context context, final Handler nextStepHandler) {
        // A Handler made without a Looper uses the looper of the thread that calls
        // initPublicKeyV2, so that thread must have one; handleMessage then runs there, not on the
        // network thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult netResult = new NetResult();
                // Only what == 2 carries a NetResult; the thread sets what to netResult.status on
                // success, so the key is saved only when that status equals 2.
                if (msg.what == 2) {
                    netResult = (NetResult) msg.obj;
                    PublicKeyEntity publicKeyEntity = (PublicKeyEntity) netResult.data;
                    // 服务端出现异常处理
                    if ("true".equals(publicKeyEntity.resultEntity.success)) {
                        LoginStoreUtil.saveE(context, publicKeyEntity.e);
                        LoginStoreUtil.saveM(context, publicKeyEntity.m);
                    }
                }
                // The next step goes on either way; without a stored key it takes the plain route.
                nextStepHandler.sendEmptyMessage(2);
            }
        };
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    NetResult netResult = new NetController(context).getPublicKey();
                    // On an error status or an exception, what stays 0: no key is saved, but
                    // nextStepHandler is still told to go on.
                    if (netResult.status == ConstantUtil.STATUS_SUCCESS) {
                        msg.what = netResult.status;
                        msg.obj = netResult;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

}
