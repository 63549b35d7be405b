/*
 * Parses segmented QR text into a two-level array and decodes a single TLV item into a string.
 * readQr only splits; it does not interpret the sections. Callers choose the section and item and
 * pass a TLV item to tlv2Str. Both methods are static and keep no state.
 */
package com.aldemex.weexframe.qrcode;

import android.text.TextUtils;

import java.nio.charset.Charset;

/**
 * 分段二维码的读取: 内容以 "|" 分成若干段, 每段以 "," 分成若干项;
 * 第二段为认证信息, 其中以 "02" 开头的项为 TLV 编码(标签 2 位、长度 2 位十六进制字节数、值为十六进制的 UTF-8 字节)的核验码
 */
public class QrCharHelper {

    /**
     * The pipe is escaped because split takes a regex, and a bare | would match the empty string
     * at every position.
     */
    private static final String SECTION_SEPARATOR = "\\|";
    private static final String ITEM_SEPARATOR = ",";

    /**
     * @return 各段的项; 内容不足两段(不是分段二维码)时为 null
     */
    public static String[][] readQr(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // A limit of -1 keeps trailing empty sections and items. For example, "a|" gives two
        // sections, the second empty, instead of one section that would return null.
        String[] sections = content.split(SECTION_SEPARATOR, -1);
        if (sections.length < 2) {
            return null;
        }
        String[][] result = new String[sections.length][];
        for (int i = 0; i < sections.length; i++) {
            result[i] = sections[i].split(ITEM_SEPARATOR, -1);
        }
        return result;
    }

    /**
     * TLV 项的值, 例如 "0203616263" 为 "abc"
     *
     * @throws IllegalArgumentException 不是完整的 TLV 项时
     */
    public static String tlv2Str(String tlv) {
        if (tlv == null || tlv.length() < 4) {
            throw new IllegalArgumentException("not a TLV item: " + tlv);
        }
        // The length is two hex digits counting bytes, so it is at most 255. A non-hex length
        // throws NumberFormatException, which is itself an IllegalArgumentException.
        int length = Integer.parseInt(tlv.substring(2, 4), 16);
        String value = tlv.substring(4);
        // Each byte takes two hex characters. For example, a length of 3 needs at least 6
        // characters after the 4-character header, and anything beyond that is ignored.
        if (value.length() < length * 2) {
            throw new IllegalArgumentException("TLV value too short: " + tlv);
        }
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) Integer.parseInt(value.substring(i * 2, i * 2 + 2), 16);
        }
        // The bytes are decoded as UTF-8, so a multi-byte character adds its byte count, not its
        // char count, to the length.
        return new String(bytes, Charset.forName("UTF-8"));
    }
}
