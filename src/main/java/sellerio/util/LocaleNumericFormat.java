/*
 * Wraps a java.text.NumberFormat of one kind (currency, number or percent) made by the static
 * factories. setLocale builds a new format of the same kind for another locale, and setFormat
 * copies digit, grouping and parse-integer settings from another instance. format handles floating
 * values (Double, Float, BigDecimal) and all other Numbers as long, and treats input to a PERCENT
 * instance as already scaled by 100.
 */
package sellerio.util;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class LocaleNumericFormat implements IFormat
{
	public static int CURRENCY = 0;
	public static int NUMBER = 1;
	public static int PERCENT = 2;

	private int type;
	private NumberFormat nf;

	private LocaleNumericFormat(int type, NumberFormat nf)
	{
		this.type = type;
		this.nf = nf;
	}

	/**
	 * Because a new NumberFormat is made here, any settings copied in earlier through setFormat
	 * are lost.
	 */
	public void setLocale(Locale locale)
	{
		if (type == CURRENCY)
			nf = NumberFormat.getCurrencyInstance(locale);
		else if (type == NUMBER)
			nf =  NumberFormat.getNumberInstance(locale);
		else if (type == PERCENT)
			nf =  NumberFormat.getPercentInstance(locale);
	}

	public int getFormatType()
	{
		return 2;
	}

	public String format(Object value)
	{
		if (value instanceof Number)
		{
			if (value instanceof Double || value instanceof Float || value instanceof BigDecimal)
			{
				double d = ((Number)value).doubleValue();

				// Zero is formatted as the long 0, so a negative zero double prints the same as 0
				// rather than with a minus sign.
				if (d == 0.0)
					return nf.format(0L);
				else
				{
					// The value is divided by 100 because NumberFormat's percent format multiplies
					// by 100; for example, 25.0 becomes 0.25 and prints as 25% in an English
					// locale.
					if (this.getInstanceType() == PERCENT)
						return nf.format(d/100.0);
					else
						return nf.format(d);
				}
			}
			else
			{
				// Number types other than the three above, such as Integer or Long, take this
				// path.
				long l = ((Number)value).longValue();

				if (l == 0)
					return nf.format(0L);
				else
				{
					// Dividing by 100.0 gives a floating result, so 5 becomes 0.05 rather than 0.
					if (this.getInstanceType() == PERCENT)
						return nf.format(l / 100.0);
					else
						return nf.format(l);
				}
			}
		}
		else
			return value.toString();
	}

	public static LocaleNumericFormat getCurrencyInstance()
	{
		return new LocaleNumericFormat(CURRENCY, NumberFormat.getCurrencyInstance());
	}

	public static LocaleNumericFormat getCurrencyInstance(Locale locale)
	{
		return new LocaleNumericFormat(CURRENCY, NumberFormat.getCurrencyInstance(locale));
	}

	public static LocaleNumericFormat getNumberInstance()
	{
		return new LocaleNumericFormat(NUMBER, NumberFormat.getNumberInstance());
	}

	public static LocaleNumericFormat getNumberInstance(Locale locale)
	{
		return new LocaleNumericFormat(NUMBER, NumberFormat.getNumberInstance(locale));
	}

	public static LocaleNumericFormat getPercentInstance()
	{
		return new LocaleNumericFormat(PERCENT, NumberFormat.getPercentInstance());
	}

	public static LocaleNumericFormat getPercentInstance(Locale locale)
	{
		return new LocaleNumericFormat(PERCENT, NumberFormat.getPercentInstance(locale));
	}

	public NumberFormat getNumberFormat()
	{
		return this.nf;
	}

	public int getInstanceType()
	{
		return this.type;
	}
	
	public void setFormat(LocaleNumericFormat format) {
		// Only these six settings are copied from format; its other NumberFormat properties stay
		// as they are on this instance's own formatter.
		NumberFormat value = format.getNumberFormat();
		nf.setMaximumFractionDigits(value.getMaximumFractionDigits());
		nf.setMaximumIntegerDigits(value.getMaximumIntegerDigits());
		nf.setMinimumFractionDigits(value.getMinimumFractionDigits());
		nf.setMinimumIntegerDigits(value.getMinimumIntegerDigits());
		nf.setGroupingUsed(value.isGroupingUsed());                                 
		nf.setParseIntegerOnly(value.isParseIntegerOnly());
	}
}
