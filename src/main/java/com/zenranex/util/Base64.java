/*
 * Encodes a string's UTF-8 bytes to standard Base64 text and decodes it back; malformed input
 * makes decode throw IllegalArgumentException.
 */
package com.zenranex.util;

/**
 * UTF-8文本的Base64编解码
 */
public class Base64 {

	public static String encode(String data) throws Exception {
		return java.util.Base64.getEncoder().encodeToString(data.getBytes("UTF-8"));
	}

	public static String decode(String data) throws Exception {
		return new String(java.util.Base64.getDecoder().decode(data), "UTF-8");
	}
}
