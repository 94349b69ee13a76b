package com.dranetor.util;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

/**
 * Base64 coding of bytes and of strings (UTF-8).
 */
public class Mime {

	public static String encode(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}

	/**
	 * @throws IllegalArgumentException when the text is not base64
	 */
	public static byte[] decode(String str) {
		return Base64.getDecoder().decode(str);
	}

	public static String encodeStr(String str) {
		try {
			return str == null ? "" : encode(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	/**
	 * @throws IllegalArgumentException when the text is not base64
	 */
	public static String decodeStr(String str) {
		try {
			return new String(decode(str), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
	}
}
