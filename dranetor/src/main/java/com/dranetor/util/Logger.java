package com.dranetor.util;

/**
 * Category tracing to stderr. The enabled categories are the bit mask in the system property
 * monitor.debug.category (SystemProperties.DEBUG_CATEGORY); callers test
 * categoriesEnabled(category) before they build a message.
 */
public class Logger {

	private static final int cCategories = Integer.getInteger("monitor.debug.category", 0).intValue();

	public static boolean categoriesEnabled(int categories) {
		return (cCategories & categories) != 0;
	}

	public static void debug(String message) {
		System.err.println(message);
	}

	public static void debug(String message, int category) {
		if (categoriesEnabled(category))
			debug(message);
	}

	public static void debug(String message, boolean trace, int category) {
		debug(message, category);
	}

	public static void warning(String message) {
		System.err.println("WARNING: " + message);
	}

	public static void audit(String message) {
		System.err.println("AUDIT: " + message);
	}

	public static void error(Throwable e, int category) {
		System.err.println("ERROR: " + e);
		if (categoriesEnabled(category))
			e.printStackTrace();
	}
}
