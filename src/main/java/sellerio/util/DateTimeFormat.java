/*
 * Turns java.sql Date, Time and Timestamp values into text under a set of public, freely mutable
 * options. The options cover year width, month style, field order, separators, 12- or 24-hour
 * clock, seconds, fractional seconds and hidden parts. format picks an output overload by runtime
 * type, which loads the value into a Calendar for the default time zone and builds the text with
 * formatDate, formatTime and formatNano. cov pads small numbers to two digits. The constructor
 * applies setDefault, so a new instance gives numeric month/day/two-digit-year, then a 24-hour
 * time with seconds and no fraction.
 */
package sellerio.util;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/*
 * @see Date, Time, Timestamp
 */
public class DateTimeFormat implements IFormat {
	public static final short YEAR_1999 = 0;
	public static final short YEAR_99 = 1;
	public static final short MONTH_INT = 0;
	public static final short MONTH_SHORT_STRING = 1;
	public static final short MONTH_LONG_STRING = 2;
	public static final short MDY = 0;
	public static final short DMY = 1;
	public static final short YMD = 2;

	public short yearSymbol;
	public short monthSymbol;
	public short orderSymbol;
	public String separator1;
	public String separator2;
	public boolean hour24;
	public boolean showMinute;
	public boolean showSecond;
	public String hourMinuteSep;
	public String minuteSecondSep;
	public short nanoDecimal;
	public boolean timeBeforeDate;
	public String timeDateSep;
	public boolean hideyear;
	public boolean hidemonth;
	public boolean hidedate;
	public boolean hideTimestampTime;
	public boolean fixDigitLen;

	public static final String MonthString[] = { "January", "February", "March",
			"April", "May", "June", "July", "August", "September", "October",
			"November", "December" };

	public int getFormatType() {
		return 3;
	}

	/**
	 * Timestamp is neither a Time nor a java.sql.Date, so each type reaches its own overload. Any
	 * other object falls back to toString, and a null value throws NullPointerException.
	 */
	public String format(Object value) {
		if (value instanceof java.sql.Date)
			return output((java.sql.Date) value);
		else if (value instanceof Time)
			return output((Time) value);
		else if (value instanceof Timestamp)
			return output((Timestamp) value);
		return value.toString();
	}

	public DateTimeFormat() {
		setDefault();
	}

	public void setDefault() {
		yearSymbol = YEAR_99;
		monthSymbol = MONTH_INT;
		orderSymbol = MDY;
		separator1 = "/";
		separator2 = "/";
		hour24 = true;
		showMinute = true;
		showSecond = true;
		hourMinuteSep = ":";
		minuteSecondSep = ":";
		nanoDecimal = 0;
		timeBeforeDate = false;
		timeDateSep = " ";
		hidedate = false;
		hideyear = false;
		hidemonth = false;
		fixDigitLen = true;
		hideTimestampTime = false;
	}

	/**
	 * Accepts any java.util.Date, so a java.sql.Date arrives here and only its date part is
	 * written.
	 */
	public String output(java.util.Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return formatDate(c);
	}

	public String output(Time time) {
		Calendar c = Calendar.getInstance();
		c.setTime(time);
		return formatTime(c);
	}

	/**
	 * Date and time come from one Calendar, but the fraction comes from getNanos because Calendar
	 * keeps only milliseconds. With timeBeforeDate the result is time, fraction, separator, date;
	 * otherwise it is date, separator, time, fraction.
	 */
	public String output(Timestamp t) {
		Calendar c = Calendar.getInstance();
		c.setTime(t);
		String date = formatDate(c);
		if (hideTimestampTime)
			return date;
		String time = formatTime(c);
		String nano = formatNano(t.getNanos());
		if (timeBeforeDate)
			return time + nano + timeDateSep + date;
		return date + timeDateSep + time + nano;
	}

	/**
	 * YEAR_1999 gives the full year. Otherwise the last two digits are used, always zero-padded
	 * regardless of fixDigitLen, so a remainder of 5 becomes 05.
	 */
	private String getYear(Calendar c) {
		if (hideyear)
			return "";
		int year = c.get(Calendar.YEAR);
		if (yearSymbol == YEAR_1999)
			return "" + year;
		year = year % 100;
		if (year < 10)
			return "0" + year;
		return "" + year;
	}

	String formatDate(Calendar c) {
		String year = getYear(c);
		int m = c.get(Calendar.MONTH);
		// Calendar.MONTH is zero-based, hence m + 1 for numbers and MonthString[m] for names. The
		// short form keeps the first three letters, for example Sep.
		String month = hidemonth ? "" : (monthSymbol == MONTH_INT) ? cov(m + 1)
				: (monthSymbol == MONTH_SHORT_STRING) ? MonthString[m]
						.substring(0, 3) : MonthString[m];
		String day = hidedate ? "" : cov(c.get(Calendar.DAY_OF_MONTH)) + "";
		// Separators next to hidden parts are dropped so that none dangle or double. In MDY,
		// hiding only the day gives month, separator2, year; hiding only the year gives month,
		// separator1, day.
		if (orderSymbol == MDY)
			return month
					+ ((hidedate || hidemonth) ? "" : separator1)
					+ day
					+ ((hidedate || hideyear) ? ((hideyear || hidemonth) ? ""
							: separator2) : separator2) + year;
		if (orderSymbol == DMY)
			return day
					+ ((hidedate || hidemonth) ? "" : separator1)
					+ month
					+ ((hidemonth || hideyear) ? ((hidedate || hideyear) ? ""
							: separator2) : separator2) + year;
		// YMD is the fallback for any orderSymbol other than MDY and DMY.
		return year
				+ ((hideyear || hidemonth) ? "" : separator1)
				+ month
				+ ((hidemonth || hidedate) ? ((hideyear || hidedate) ? ""
						: separator2) : separator2) + day;
	}

	/**
	 * With hour24 off, hours above 12 lose 12 and AM or PM is appended with no space. For example,
	 * hour 14 and minute 5 with seconds hidden give 02:05PM.
	 */
	String formatTime(Calendar c) {
		int hour = c.get(Calendar.HOUR_OF_DAY);
		String time;
		if (hour24)
			time = cov(hour);
		else if (hour > 12)
			time = cov(hour - 12);
		else
			time = cov(hour);
		// Seconds appear only when minutes do, so showSecond has no effect while showMinute is
		// false.
		time += (showMinute) ? (hourMinuteSep + cov(c.get(Calendar.MINUTE)) + ((showSecond) ? (minuteSecondSep + cov(c
				.get(Calendar.SECOND))) : "")) : "";
		if (!hour24)
			time += (hour < 12) ? "AM" : "PM";
		return time;
	}

	String formatNano(int num) {
		String nums = num + "";
		// left-pad to the nine digits of a nanosecond fraction
		while (nums.length() < 9)
			nums = "0" + nums;
		// With nanoDecimal 3, 5000000 nanoseconds pads to 005000000 and yields .005. nanoDecimal
		// must stay between 0 and 9 for substring to succeed.
		return (nanoDecimal == 0) ? "" : "." + nums.substring(0, nanoDecimal);
	}

	/**
	 * The leading zero is added only when fixDigitLen is set: 7 gives 07, and 12 gives 12 either
	 * way.
	 */
	String cov(int in) {
		return fixDigitLen ? (in < 10 ? "0" : "") + in : in + "";
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();

		buf.append("<< DateTimFormat >>\n");
		buf.append("yearSymbol\t= " + yearSymbol + "\n");
		buf.append("monthSymbol\t= " + monthSymbol + "\n");
		buf.append("orderSymbol\t= " + orderSymbol + "\n");
		buf.append("separator1\t= " + separator1 + "\n");
		buf.append("separator2\t= " + separator2 + "\n");
		buf.append("hour24\t\t= " + hour24 + "\n");
		buf.append("showMinute\t= " + showMinute + "\n");
		buf.append("showSeocnd\t= " + showSecond + "\n");
		buf.append("hourMinuteSep\t=" + hourMinuteSep + "\n");
		buf.append("minuteSecondSep\t=" + minuteSecondSep + "\n");
		buf.append("nanoDecimal\t= " + nanoDecimal + "\n");
		buf.append("timeBeforeDate\t= " + timeBeforeDate + "\n");
		buf.append("timeDataSep\t= " + timeDateSep + "\n");
		buf.append("hidemonth\t= " + hidemonth + "\n");
		buf.append("hideyear\t= " + hideyear + "\n");
		buf.append("hidedate\t= " + hidedate + "\n");
		buf.append("fixDigitLen\t= " + fixDigitLen + "\n");
		buf.append("hideTimestampTime\t= " + hideTimestampTime + "\n");
		return buf.toString();
	}

}
