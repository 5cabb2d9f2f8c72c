/*
 * Swaps a host's .net and .com endings and builds random strings of ASCII letters.
 */
package com.velmeren.utils;

import java.util.Random;

public class StringUtils {

	public static final String SOURCES = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";


	// 处理 域名 
	public static String getBakHost(String info) {
		if (info == null) {
			return null;
		}
		int length = info.length();
		// Values shorter than four characters cannot end in either suffix, so they are returned
		// unchanged.
		String ip = length < 4 ? info : info.substring(0, length - 4);
		if (info.endsWith(".net")) {
			return ip + ".com";
		} else if (info.endsWith(".com")) {
			return ip + ".net";
		}  else {
			return info;
		}
	}

	// 生成随机字符串
	public static String generateRandomStr(Random random, int length) {
		char[] buf = new char[length];
		for (int i = 0; i < length; ++i) {
			buf[i] = SOURCES.charAt(random.nextInt(SOURCES.length()));
		}
		return new String(buf);
	}
}
