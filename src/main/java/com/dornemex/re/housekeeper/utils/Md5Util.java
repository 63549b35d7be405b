/*
 * Hashes a string by passing it straight to NetMD5Utils.getMD5Code.
 */
package com.dornemex.re.housekeeper.utils;

/**
 * MD5（同 {@link NetMD5Utils#getMD5Code}）
 */
public class Md5Util {

	public static String md5(String text) {
		return NetMD5Utils.getMD5Code(text);
	}
}
