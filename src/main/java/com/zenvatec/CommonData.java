/*
 * Static helpers that turn "dd/MM/yyyy" and "HH:mm" text into epoch milliseconds for storage, and
 * turn stored milliseconds back into display text such as "03:05 PM", "April 6" or "Yesterday".
 * Each conversion builds a fresh Calendar from Calendar.getInstance(), so it works in the device's
 * default time zone. The display methods build on each other: the SMS list labels call
 * changeTimeToUiMode or changeDateToUiMode, and the date methods take month names from
 * getMonthName. The public static strings are not final, so any code can reassign them and every
 * reader sees the change.
 */
package com.zenvatec;

import android.util.Log;

import java.util.Calendar;

public class CommonData {
	public static String pref_notify = "preff";

	public static String prefs_name = "_AMR_";
	public static String prefs_AutomatedReply = "prefs_AutomatedRelply";
	public static String firstlaunch = "true";
	public static String _phoneNumber = "";

	/**
	 * Parses day, month and year from "dd/MM/yyyy" and adds val to the day before setting it,
	 * relying on Calendar's default lenient mode to roll over. For example, day 30 of month 1 plus
	 * 3 gives day 33, which the Calendar turns into day 2 of month 2. Text with fewer than two
	 * slashes throws ArrayIndexOutOfBoundsException, and non-digit parts throw
	 * NumberFormatException.
	 */
	public static long IncreaseDate(String date, int val) {

		int dd, mm, yyyy;
		dd = Integer.valueOf(date.split("/")[0]);
		mm = Integer.valueOf(date.split("/")[1]) - 1;
		yyyy = Integer.valueOf(date.split("/")[2]);
		dd = dd + val;

		Calendar calendar = Calendar.getInstance();
		// The time is fixed at 00:01:00, but set() leaves the millisecond field from getInstance()
		// as it was, so two calls can differ by up to 999 ms.
		calendar.set(yyyy, mm, dd, 00, 01, 00);
		return calendar.getTimeInMillis();

	}

	/**
	 * Combines "dd/MM/yyyy" and "HH:mm" into epoch milliseconds with seconds at zero, the current
	 * milliseconds carrying over as in IncreaseDate. Out-of-range values roll over, e.g. "24:00"
	 * becomes 00:00 of the next day.
	 */
	public static long changeToDbMode(String date, String time) {
		int dd, mm, yyyy, hour, min, sec = 0;
		dd = Integer.valueOf(date.split("/")[0]);
		mm = Integer.valueOf(date.split("/")[1]) - 1;
		yyyy = Integer.valueOf(date.split("/")[2]);
		hour = Integer.valueOf(time.split(":")[0]);
		min = Integer.valueOf(time.split(":")[1]);

		Calendar calendar = Calendar.getInstance();
		calendar.set(yyyy, mm, dd, hour, min, sec);
		Log.i("changeToDbMode", "" + calendar.getTimeInMillis());
		return calendar.getTimeInMillis();
	}

	/**
	 * Local 12-hour text with two-digit fields. For example, 15:05 gives "03:05 PM", 09:07
	 * gives "09:07 AM", 12:10 gives "12:10 PM" and 00:10 gives "12:10 AM".
	 */
	public static String changeTimeToUiMode(long time) {
		String Time = "000000000", hh = "", mm = "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
			hh = "" + (calendar.get(Calendar.HOUR_OF_DAY) == 0 ? 12 : calendar.get(Calendar.HOUR_OF_DAY));
			if (hh.length() == 1) {
				hh = "0" + hh;
			}
			mm = "" + calendar.get(Calendar.MINUTE);
			if (mm.length() == 1) {
				mm = "0" + mm;
			}

			Time = hh + ":" + mm + " AM";
		} else {
			hh = "" + (calendar.get(Calendar.HOUR_OF_DAY) == 12 ? 12 : calendar.get(Calendar.HOUR_OF_DAY) - 12);
			if (hh.length() == 1) {
				hh = "0" + hh;
			}

			mm = "" + calendar.get(Calendar.MINUTE);
			if (mm.length() == 1) {
				mm = "0" + mm;
			}

			Time = hh + ":" + mm + " PM";
		}
		return Time;
	}
	
	/**
	 * Same zero-padded 12-hour text as changeTimeToUiMode without the suffix, so 03:05 and 15:05
	 * both give "03:05".
	 */
	public static String changeTimeToUiModeWithoutAmPm(long time) {
		String Time = "000000000", hh = "", mm = "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
			hh = "" + (calendar.get(Calendar.HOUR_OF_DAY) == 0 ? 12 : calendar.get(Calendar.HOUR_OF_DAY));
			if (hh.length() == 1) {
				hh = "0" + hh;
			}
			mm = "" + calendar.get(Calendar.MINUTE);
			if (mm.length() == 1) {
				mm = "0" + mm;
			}

			Time = hh + ":" + mm;
		} else {
			hh = "" + (calendar.get(Calendar.HOUR_OF_DAY) == 12 ? 12 : calendar.get(Calendar.HOUR_OF_DAY) - 12);
			if (hh.length() == 1) {
				hh = "0" + hh;
			}

			mm = "" + calendar.get(Calendar.MINUTE);
			if (mm.length() == 1) {
				mm = "0" + mm;
			}

			Time = hh + ":" + mm;
		}
		return Time;
	}

	/**
	 * Month name and unpadded day, e.g. "April 6"; Calendar.MONTH is zero-based, which is the
	 * index getMonthName expects.
	 */
	public static String changeDateToUiMode(long time) {
		String Date = "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		Date = Date + getMonthName(calendar.get(Calendar.MONTH)) + " ";
		Date = Date + calendar.get(Calendar.DAY_OF_MONTH);
		return Date;
	}

	public static String changeDateToUiModewithyear(long time) {
		String Date = "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		Date = Date + getMonthName(calendar.get(Calendar.MONTH)) + " ";
		Date = Date + calendar.get(Calendar.DAY_OF_MONTH);
		Date = Date + ", " + calendar.get(Calendar.YEAR);
		return Date;
	}

	/**
	 * Picks the label by elapsed milliseconds, not calendar days: under 86,400,000 ms before now
	 * gives the clock time, under 172,800,000 ms gives "Yesterday", anything older gives month and
	 * day. A message 23 hours old therefore shows its time even if it fell on the previous day,
	 * and a future time gives a negative difference and also shows its time.
	 */
	public static String changeDateToUiMode_SmsList(long time) {
		String Day = "";
		Calendar calendar = Calendar.getInstance();
		long todayMili = calendar.getTimeInMillis();

		calendar.setTimeInMillis(time);

		if (todayMili - time < 24 * 60 * 60 * 1000) {
			Day = CommonData.changeTimeToUiMode(time);
		}

		else if (todayMili - time < 24 * 60 * 60 * 1000 * 2) {
			Day = "Yesterday";
		}

		else {
			Day = CommonData.changeDateToUiMode(time);
					}
		return Day;
	}
	
	
	/**
	 * Same elapsed-time buckets as changeDateToUiMode_SmsList, but the newest bucket returns
	 * "Today" instead of the clock time.
	 */
	public static String changeDateToUiMode_SmsListToday(long time) {
		String Day = "";
		Calendar calendar = Calendar.getInstance();
		long todayMili = calendar.getTimeInMillis();

		calendar.setTimeInMillis(time);

		if (todayMili - time < 24 * 60 * 60 * 1000) {
			Day = "Today";
		}

		else if (todayMili - time < 24 * 60 * 60 * 1000 * 2) {
			Day = "Yesterday";
		}

		else {
			Day = CommonData.changeDateToUiMode(time);
					}
		return Day;
	}

	/**
	 * Numbers 4 through 20 take "th", which covers 11, 12 and 13; the rest go by last digit, so 1
	 * gives "st", 22 "nd", 103 "rd", 111 "st", and 0 or 25 "th".
	 */
	public static String getNumberPostfix(int number) {
		String result = "";
		if (number > 3 && number < 21) {
			result = "th";
		} else if (("" + number).endsWith("1")) {
			result = "st";
		} else if (("" + number).endsWith("2")) {
			result = "nd";
		} else if (("" + number).endsWith("3")) {
			result = "rd";
		} else {
			result = "th";
		}
		return result;
	}

	/**
	 * Expects the zero-based Calendar.MONTH value; anything outside 0-11 returns null.
	 */
	public static String getMonthName(int month) {
		String name = null;
		switch (month) {
		case 0:
			name = "January";
			break;
		case 1:
			name = "February";
			break;
		case 2:
			name = "March";
			break;
		case 3:
			name = "April";
			break;
		case 4:
			name = "May";
			break;
		case 5:
			name = "June";
			break;
		case 6:
			name = "July";
			break;
		case 7:
			name = "August";
			break;
		case 8:
			name = "September";
			break;
		case 9:
			name = "October";
			break;
		case 10:
			name = "November";
			break;
		case 11:
			name = "December";
			break;

		default:
			break;
		}
		return name;
	}

	/**
	 * Expects Calendar.DAY_OF_WEEK numbering, 1 for Sunday through 7 for Saturday; other values
	 * return null.
	 */
	public static String getDayName(int day) {
		String name = null;
		switch (day) {
		case 1:
			name = "Sunday";
			break;
		case 2:
			name = "Monday";
			break;
		case 3:
			name = "Tuesday";
			break;
		case 4:
			name = "Wednesday";
			break;
		case 5:
			name = "Thursday";
			break;
		case 6:
			name = "Friday";
			break;
		case 7:
			name = "Saturday";
			break;

		default:
			break;
		}
		return name;
	}
}
