/*
 * Prints Boolean values as one of five word pairs picked by a style code, and any other value
 * through toString.
 */
package sellerio.util;

public class LogicalFormat implements IFormat
{
	public static final int T_F = 0;
	public static final int TRUE_FALSE = 1;
	public static final int YES_NO = 2;
	public static final int Y_N = 3;
	public static final int ONE_ZERO = 4;
	int style;

	public LogicalFormat(int s)
	{
		setformat(s);
	}

	public int getFormatType()
	{
		return 0;
	}

	public String format(Object value)
	{
		if (value instanceof Boolean)
		{
			boolean v = ((Boolean)value).booleanValue();

			switch (style)
			{
				case T_F:
					return v?"T":"F";

				case TRUE_FALSE:
					return v?"True":"False";

				case YES_NO:
					return v?"Yes":"No";

				case Y_N:
					return v?"Y":"N";

				case ONE_ZERO:
					return v?"1":"0";

				default:
					return value.toString();
			}
		}
		else
			return value.toString();
	}

	public int getformat()
	{
		return style;
	}

	/**
	 * Codes out of range are clamped, not rejected: -3 becomes T_F and 9 becomes ONE_ZERO, so
	 * style values set through here or the constructor never reach the switch default.
	 */
	public void setformat(int s)
	{
		if (s < T_F)
			s = T_F;
		else if (s > ONE_ZERO)
			s = ONE_ZERO;

		style = s;
	}
}
