/*
 * Multipliers from binary sizes to bytes (1024 per step, so GB_2_BYTE is 1073741824) and from time
 * units to milliseconds (DAY_2_MS is 86400000).
 */
package com.bellelia.utils;

public class SizeUtil {
    private SizeUtil() {
    }

    public static final long KB_2_BYTE = 1024L;
    public static final long MB_2_BYTE = KB_2_BYTE * KB_2_BYTE;
    public static final long GB_2_BYTE = MB_2_BYTE * KB_2_BYTE;

    public static final long SECOND_2_MS = 1000L;
    public static final long MINUTE_2_MS = SECOND_2_MS * 60L;
    public static final long HOUR_2_MS = MINUTE_2_MS * 60L;
    public static final long DAY_2_MS = HOUR_2_MS * 24L;
}
