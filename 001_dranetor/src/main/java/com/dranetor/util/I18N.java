package com.dranetor.util;

import java.nio.charset.StandardCharsets;

/**
 * The fixed character set in which strings travel inside a serialized RecordSet.
 */
public class I18N {

	public static byte[] stringToBytes(String str) {
		return str.getBytes(StandardCharsets.UTF_8);
	}

	public static String bytesToString(byte[] bytes) {
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
