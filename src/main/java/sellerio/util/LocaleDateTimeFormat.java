/*
 * Wraps a java.text.DateFormat made by one of the static factories and records its kind (date,
 * time or date-time) and the style ints used. With those values, setLocale can build the same kind
 * of DateFormat for another locale. The time zone is held only on the wrapped DateFormat and is
 * carried over when setLocale rebuilds it. format prints Date values through the wrapped formatter
 * and any other value through toString.
 */
package sellerio.util;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LocaleDateTimeFormat implements IFormat
{
	public static int DATE = 0;
	public static int TIME = 1;
	public static int DATETIME = 2;

	private DateFormat df;
	private int type;
	/**
	 * For DATE and DATETIME, style1 is the date style; for TIME it is the time style. style2 is
	 * set and read only for DATETIME.
	 */
	private int style1;
	private int style2;

	private LocaleDateTimeFormat(int type, DateFormat df, int style1)
	{
		this.type = type;
		this.df = df;
		this.style1 = style1;
	}

	private LocaleDateTimeFormat(int type, DateFormat df, int style1, int style2)
	{
		this.type = type;
		this.df = df;
		this.style1 = style1;
		this.style2 = style2;
	}

	public void setLocale(Locale locale)
	{
        // The zone has to be read before df is replaced, because DateFormat factories return
        // formats that use the default time zone.
        TimeZone timeZone = df.getTimeZone();

		// If type matches none of the codes, df stays the same, but the saved zone is still set on
		// it again.
		if (type == DATE)
			df = DateFormat.getDateInstance(style1, locale);
		else if (type == DATETIME)
			df = DateFormat.getDateTimeInstance(style1, style2, locale);
		else if (type == TIME)
			df = DateFormat.getTimeInstance(style1, locale);

        // keep the previous time zone on the new format
        if(timeZone != null)
            this.setTimeZone(timeZone);
	}

	public void setTimeZone(TimeZone tz)
	{
        df.setTimeZone(tz);
	}

	public TimeZone getTimeZone()
	{
        return df.getTimeZone();
	}

	public int getFormatType()
	{
		// Fixed format-type code for this IFormat kind; LocaleNumericFormat returns 2 and
		// LogicalFormat returns 0.
		return 4;
	}

	public String format(Object value)
	{
        // A null value fails the instanceof check and reaches value.toString, which throws
        // NullPointerException.
        if(value instanceof Date)
            return df.format(value);
        return value.toString();
	}


	public static LocaleDateTimeFormat getDateInstance()
	{
		// The default style 2 is DateFormat.MEDIUM.
		return LocaleDateTimeFormat.getDateInstance(2);
	}

	public static LocaleDateTimeFormat getDateInstance(int style)
	{
		return new LocaleDateTimeFormat(DATE, DateFormat.getDateInstance(style), style);
	}

	public static LocaleDateTimeFormat getDateInstance(Locale locale)
	{
		return LocaleDateTimeFormat.getDateInstance(2, locale);
	}

	public static LocaleDateTimeFormat getDateInstance(int style, Locale locale)
	{
		return new LocaleDateTimeFormat(DATE, DateFormat.getDateInstance(style, locale), style);
	}

	public static LocaleDateTimeFormat getDateTimeInstance()
	{
		// Both the date style and the time style default to 2, which is DateFormat.MEDIUM.
		return getDateTimeInstance(2, 2);
	}

	public static LocaleDateTimeFormat getDateTimeInstance(Locale locale)
	{
		return getDateTimeInstance(2, 2, locale);
	}

	public static LocaleDateTimeFormat getDateTimeInstance(int style1, int style2)
	{
		return new LocaleDateTimeFormat(DATETIME, DateFormat.getDateTimeInstance(style1, style2), style1, style2);
	}

	public static LocaleDateTimeFormat getDateTimeInstance(int style1, int style2, Locale locale)
	{
		return new LocaleDateTimeFormat(DATETIME, DateFormat.getDateTimeInstance(style1, style2, locale), style1, style2);
	}

	public static LocaleDateTimeFormat getTimeInstance()
	{
		return getTimeInstance(2);
	}

	public static LocaleDateTimeFormat getTimeInstance(int style)
	{
		return new LocaleDateTimeFormat(TIME, DateFormat.getTimeInstance(style), style);
	}

	public static LocaleDateTimeFormat getTimeInstance(Locale locale)
	{
		return getTimeInstance(2, locale);
	}

	public static LocaleDateTimeFormat getTimeInstance(int style, Locale locale)
	{
		return new LocaleDateTimeFormat(TIME, DateFormat.getTimeInstance(style, locale), style);
	}

	public int getInstanceType()
	{
		return this.type;
	}

	/**
	 * A TIME instance has no date style, so it returns -1.
	 */
	public int getDateStyle()
	{
		if (this.type == DATE || this.type == DATETIME)
			return this.style1;
		else
			return -1;
	}

	/**
	 * For DATETIME the time style is style2; a DATE instance has none, so it returns -1.
	 */
	public int getTimeStyle()
	{
		if (this.type == TIME)
			return this.style1;
		else if (this.type == DATETIME)
			return this.style2;
		else
			return -1;
	}
}
