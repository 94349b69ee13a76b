package com.dranetor.util;

public class BitwiseOperations {

	/**
	 * The 16 bytes of a key: high, then low, each big-endian.
	 */
	public static byte[] toByteArray(long high, long low) {
		byte[] bytes = new byte[16];
		for (int i = 0; i < 8; i++) {
			bytes[7 - i] = (byte) (high >>> (8 * i));
			bytes[15 - i] = (byte) (low >>> (8 * i));
		}
		return bytes;
	}

	/**
	 * The value as upper case hexadecimal digits (at most 16), fit to end an SQL name.
	 */
	public static String toString(long value) {
		return Long.toHexString(value).toUpperCase();
	}
}
