/*
 * Groups small static helpers in nested classes that share no state; DBUtil only forwards to
 * MyDBUtil.
 */
package com.lorlatix.gelinmei.utils;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 工具类: dates, strings and the database.
 */
public class LorlatixUtils {

	public static class DataUtils {

		/**
		 * Seconds since the epoch, as text, to "yyyy-MM-dd HH:mm" in the device's time zone, e.g.
		 * "0" gives 1970-01-01 08:00 in China.
		 */
		public static String getData(String seconds) {
			// Text that is not a number makes parseLong throw NumberFormatException; e.g.
			// "1500000000" becomes 1500000000000 ms.
			long millis = Long.parseLong(seconds) * 1000;
			// A new formatter is made on each call because SimpleDateFormat must not be shared
			// between threads; it uses the default locale and time zone.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
		}

		/** True once now is past the given date. */
		public static boolean isAppTimeOut(Calendar calendar) {
			// after is strict, so a calendar at exactly the current instant still gives false.
			return Calendar.getInstance().after(calendar);
		}
	}

	public static class StringUtils {

		private static final Pattern EMAIL = Pattern
				.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

		public static boolean isEmail(String email) {
			return EMAIL.matcher(email).matches();
		}

		/**
		 * 身份证号显示: the middle is masked. A 15 or 18 digit number keeps its first 6 and last 4
		 * characters (110101********1234); a shorter text keeps a third at each end. null gives "".
		 */
		public static String getID(String idNumber) {
			if (idNumber == null) {
				return "";
			}
			int length = idNumber.length();
			// Shorter text keeps length / 3 at each end: 9 characters keep 3 + 3 and mask 3; 2
			// characters keep 0 + 0 and give "**"; an empty string gives "".
			int head = length >= 15 ? 6 : length / 3;
			int tail = length >= 15 ? 4 : length / 3;
			StringBuilder builder = new StringBuilder(idNumber.substring(0, head));
			// Appends length - head - tail stars: 8 stars for an 18-digit number and 5 for a
			// 15-digit one.
			for (int i = head; i < length - tail; i++) {
				builder.append('*');
			}
			builder.append(idNumber.substring(length - tail));
			return builder.toString();
		}
	}

	public static class DBUtil {

		/** Same as MyDBUtil.getdbInstance. */
		public static DbUtils getdbInstance(Context context) {
			return MyDBUtil.getdbInstance(context);
		}
	}
}
