/*
 * Provides date helpers: the current time, a yyyy-MM-dd string and a Calendar set to a given date.
 */
package com.telnonix.app.tool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具
 */
public abstract class Times {

	public static Date now() {
		return new Date();
	}

	/**
	 * 日期字符串 yyyy-MM-dd
	 */
	public static String sD(Date d) {
		// A new formatter on each call, using the default locale and time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(d);
	}

	public static Calendar C(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c;
	}
}
