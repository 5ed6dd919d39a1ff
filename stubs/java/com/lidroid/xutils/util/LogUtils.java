// Stands in for xUtils 2 (com.lidroid.xutils.util.LogUtils): logging through android.util.Log while allowed.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	public static String customTagPrefix = "";

	public static boolean allowD = true;
	public static boolean allowE = true;
	public static boolean allowI = true;
	public static boolean allowV = true;
	public static boolean allowW = true;

	private LogUtils() {
	}

	public static void e(String content) {
		if (allowE) {
			// The tag is just customTagPrefix, empty by default; xUtils builds it from the
			// caller's class, method and line.
			Log.e(customTagPrefix, content);
		}
	}
}
