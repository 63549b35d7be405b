package com.aldemex.weexframe.util.qrcode;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class AndroidDes3Util {
    // 加密密钥
    private static final String SECRET_KEY = "PLACEHOLDER_3DES_SECRET_KEY_24B";
    // 向量
    private static final String SECRET_IV = "01234567";
    private static final String SECRET_ENCODING = "utf-8";

    /**
     * 解密
     *
     * @param desStr Base64编码的密文
     * @return 明文
     * @throws Exception
     */
    public static String decode(String desStr) throws Exception {
        SecretKey deskey = generateDesKey(SECRET_KEY.getBytes());
        Cipher c1 = Cipher.getInstance("desede/CBC/PKCS5Padding");
        c1.init(Cipher.DECRYPT_MODE, deskey, generateDesIv(SECRET_IV.getBytes()));
        byte[] bytes = Base64.decode(desStr, Base64.DEFAULT);
        byte[] clearByte = c1.doFinal(bytes);
        String result = new String(clearByte, SECRET_ENCODING);
        return result;
    }

    /**
     * 加密
     *
     * @param src 明文
     * @return Base64编码的密文
     * @throws Exception
     */
    public static String encode(String src) throws Exception {
        SecretKey deskey = generateDesKey(SECRET_KEY.getBytes());
        Cipher c1 = Cipher.getInstance("desede/CBC/PKCS5Padding");
        c1.init(Cipher.ENCRYPT_MODE, deskey, generateDesIv(SECRET_IV.getBytes()));
        byte[] clearByte = c1.doFinal(src.getBytes(SECRET_ENCODING));
        String result = Base64.encodeToString(clearByte, Base64.DEFAULT);
        return result;

    }

    private static SecretKey generateDesKey(byte[] src) throws Exception {
        // -从原始密钥数据创建DESedeKeySpec对象
        DESedeKeySpec dks = new DESedeKeySpec(src);

        // -创建一个密钥工厂,然后用它把DESedeKeySpec转换成SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey securekey = keyFactory.generateSecret(dks);

        return securekey;
    }

    private static IvParameterSpec generateDesIv(byte[] src) throws Exception {
        return new IvParameterSpec(src);
    }
}
