/*
 * Formats times as text with Calendar and SimpleDateFormat in the default time zone. It produces a
 * loosely formatted current time, a timestamp in one of six patterns, and a zero-padded
 * month-day-time string. It also builds a label that places the current time within a trading
 * day's sessions, using that padded string.
 */
package com.alraro.funscan.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {

	/**
	 * Numbers are not zero-padded, and HOUR is on the 12-hour clock with no AM/PM, so 15:05:07
	 * comes out as 3:5:7. MONTH counts from 0, hence the +1.
	 */
	public static String getCurTimeString() {
		String timeString = "";
		Calendar c = Calendar.getInstance();
		timeString += c.get(Calendar.YEAR);
		timeString += "-";
		timeString += c.get(Calendar.MONTH) + 1;
		timeString += "-";
		timeString += c.get(Calendar.DAY_OF_MONTH);

		timeString += "  ";
		timeString += c.get(Calendar.HOUR);
		timeString += ":";
		timeString += c.get(Calendar.MINUTE);
		timeString += ":";
		timeString += c.get(Calendar.SECOND);

		return timeString;
	}

	/**
	 * 获取格式化的日期
	 * 
	 * @param time
	 *            时间(秒或毫秒)
	 * @param type
	 *            类型，1：格式为MM-dd HH:mm;2：智能区分同年显示为MM月dd日，不同请显示为yyyy年MM月dd日；
	 *            3：yyyy-MM-dd HH:mm:ss;4:HH:mm
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getFormatedDate(long time, int type) {
		// Values under 10^12 are treated as seconds, so 1500000000 becomes 1500000000000 ms, while
		// a millisecond value is left as it is.
		if ((time - 1000000000000L) < 0) {// 传入秒的情况，换算为毫秒
			time *= 1000;
		}
		SimpleDateFormat format = null;
		// type must be 1 to 6; any other value leaves format null, and format() then throws
		// NullPointerException.
		switch (type) {
		case 1:// 格式为MM-dd HH:mm
			format = new SimpleDateFormat("MM-dd HH:mm");
			break;
		case 2:
			// 智能区分同年显示为MM月dd日，不同请显示为yyyy年MM月dd日；
			Calendar oldc = Calendar.getInstance();
			oldc.setTimeInMillis(time);
			Calendar newc = Calendar.getInstance();
			// The year is shown only when the date falls in another year than now.
			if (oldc.get(Calendar.YEAR) != newc.get(Calendar.YEAR)) {
				format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			} else {
				format = new SimpleDateFormat("MM月dd日 HH:mm");
			}
			break;
		case 3:// yyyy-MM-dd HH:mm:ss
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			break;
		case 4:// HH:mm
			format = new SimpleDateFormat("HH:mm");
			break;
		case 5:// "yyyy年MM月dd日 HH:mm"
			format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			break;
		case 6:// "yyyy年MM月dd日"
			format = new SimpleDateFormat("yyyy年MM月dd日");
			break;
		}
		return format.format(time);
	}


	/**
	 * Sets four calendars to today's 09:30, 11:30, 13:30 and 15:00 and compares now against each
	 * in turn. Before 09:30 it gives a fixed closed label, the two sessions show now, the midday
	 * break shows 11:30, and after 15:00 it shows 15:00. At 12:10 the result is the pause label
	 * with today's month and day and 11:30:00.
	 */
	public static String stackDealState() {
		Calendar c_now = Calendar.getInstance();

		Calendar c_0930 = Calendar.getInstance();
		c_0930.set(Calendar.HOUR_OF_DAY, 9);
		c_0930.set(Calendar.MINUTE, 30);
		c_0930.set(Calendar.SECOND, 0);

		Calendar c_1130 = Calendar.getInstance();
		c_1130.set(Calendar.HOUR_OF_DAY, 11);
		c_1130.set(Calendar.MINUTE, 30);
		c_1130.set(Calendar.SECOND, 0);

		Calendar c_1330 = Calendar.getInstance();
		c_1330.set(Calendar.HOUR_OF_DAY, 13);
		c_1330.set(Calendar.MINUTE, 30);
		c_1330.set(Calendar.SECOND, 0);

		Calendar c_1500 = Calendar.getInstance();
		c_1500.set(Calendar.HOUR_OF_DAY, 15);
		c_1500.set(Calendar.MINUTE, 0);
		c_1500.set(Calendar.SECOND, 0);

		if (c_0930.compareTo(c_now) == 1)
			return "未开盘  昨天  15:00";
		else if (c_0930.compareTo(c_now) <= 0 && c_1130.compareTo(c_now) == 1)
			return "交易中 " + getTimeString(c_now);
		else if (c_1130.compareTo(c_now) <= 0 && c_1330.compareTo(c_now) == 1)
			return "交易暂停 " + getTimeString(c_1130);
		else if (c_1330.compareTo(c_now) <= 0 && c_1500.compareTo(c_now) == 1)
			return "交易中 " + getTimeString(c_now);
		else if (c_1500.compareTo(c_now) <= 0)
			return "已收盘 " + getTimeString(c_1500);

		return getTimeString(c_now);
	}

	/**
	 * Pads each field to two digits on the 24-hour clock and omits the year, so month index 0, day
	 * 7, at 9:05:03 prints 01-07  09:05:03.
	 */
	public static String getTimeString(Calendar c) {
		String timeString = "";
		timeString += String.format("%02d", c.get(Calendar.MONTH) + 1);
		timeString += "-";
		timeString += String.format("%02d", c.get(Calendar.DAY_OF_MONTH));

		timeString += "  ";
		timeString += String.format("%02d", c.get(Calendar.HOUR_OF_DAY));
		timeString += ":";
		timeString += String.format("%02d", c.get(Calendar.MINUTE));
		timeString += ":";
		timeString += String.format("%02d", c.get(Calendar.SECOND));

		return timeString;
	}
}
