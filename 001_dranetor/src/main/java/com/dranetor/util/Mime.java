package com.dranetor.util;

import java.nio.charset.StandardCharsets;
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
		return str == null ? "" : encode(str.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * @throws IllegalArgumentException when the text is not base64
	 */
	public static String decodeStr(String str) {
		return new String(decode(str), StandardCharsets.UTF_8);
	}
}
