/*
 * Parses date strings written in one of twelve day, month and year orders into java.sql.Date
 * values. The public getDate splits the input at its first and last delimiter and assigns the
 * three numbers to year, month and day according to the format's group. The private getDate then
 * checks their ranges and builds the date. Null arguments, unsupported formats and out-of-range
 * parts print a message and return null.
 */
package sellerio.common.util.internal;

import java.sql.Date;

public class XMLDataTypeUtil
{
    public static final String MM_DD_YYYY = "MM-DD-YYYY";
    public static final String MMDDYYYY   = "MM/DD/YYYY";
    public static final String YYYY_MM_DD = "YYYY-MM-DD";
    public static final String YYYYMMDD   = "YYYY/MM/DD";
    public static final String DD_MM_YYYY = "DD-MM-YYYY";
    public static final String DDMMYYYY   = "DD/MM/YYYY";
    public static final String MM_DD_YY = "MM-DD-YY";
    public static final String MMDDYY   = "MM/DD/YY";
    public static final String YY_MM_DD = "YY-MM-DD";
    public static final String YYMMDD   = "YY/MM/DD";
    public static final String DD_MM_YY = "DD-MM-YY";
    public static final String DDMMYY   = "DD/MM/YY";

    /**
     * getDate(String, String) accepts the format only when it equals one of these exactly. The
     * input's own delimiter, not the one in the format, decides where the input is split.
     */
    public static final String[] DATETYPE = {MM_DD_YYYY, MMDDYYYY, YYYY_MM_DD, YYYYMMDD,
                                        DD_MM_YYYY, DDMMYYYY, MM_DD_YY, MMDDYY,
                                        YY_MM_DD, YYMMDD, DD_MM_YY, DDMMYY};


    public static Date getDate(String input, String format)
    {
        if  ((format == null) || (input == null))
        {
            System.out.println("XMLDataTypeUtil Not VALID");
            return null;
        }

        int year = -1, month = -1, day = -1;

        //Checks what delimiter it is
        int firstDelimiter, secondDelimiter;

        // A '-' is used only when it is found after index 0; otherwise '/' is searched for.
        // Example: 12/25/2023 has no '-', so the delimiters are at indexes 2 and 5.
        if (input.indexOf("-")>0)
            firstDelimiter = input.indexOf("-");
        else
            firstDelimiter = input.indexOf("/");

        if (input.lastIndexOf("-")>0)
            secondDelimiter = input.lastIndexOf("-");
        else
            secondDelimiter = input.lastIndexOf("/");

        // For MM/DD/YYYY the example above yields month 12, day 25 and year 2023. Year width in
        // the format is not used; two-digit years are told apart by value in the private getDate.
        if (format.equals(MM_DD_YYYY) || format.equals(MMDDYYYY) ||
            format.equals(MM_DD_YY) || format.equals(MMDDYY))
        {
            // Input without a delimiter, or with non-numeric parts, makes substring or
            // Integer.parseInt throw, and the exception is not caught here.
            year  = Integer.parseInt( input.substring(secondDelimiter + 1));
            month = Integer.parseInt(input.substring(0, firstDelimiter));
            day   = Integer.parseInt(input.substring(firstDelimiter+1, secondDelimiter));

            return ( getDate(year,month,day) );
        }

        else if (format.equals(YYYY_MM_DD) || format.equals(YYYYMMDD) ||
            format.equals(YY_MM_DD) || format.equals(YYMMDD))
        {
            year  = Integer.parseInt( input.substring(0, firstDelimiter));
            month = Integer.parseInt(input.substring(firstDelimiter+1, secondDelimiter));
            day   = Integer.parseInt(input.substring(secondDelimiter + 1));

            return ( getDate(year,month,day) );
        }

        else if (format.equals(DD_MM_YYYY) || format.equals(DDMMYYYY) ||
                 format.equals(DD_MM_YY) || format.equals(DDMMYY))
        {
            year  = Integer.parseInt( input.substring(secondDelimiter + 1));
            month = Integer.parseInt( input.substring(firstDelimiter+1, secondDelimiter));
            day   = Integer.parseInt( input.substring(0, firstDelimiter));

            return (getDate(year,month,day) );
        }

        else
        {
            System.out.println("Not a supported date format");
            return null;
        }
    }

    private static Date getDate(int year, int month, int day)
    {
        // Years of 1900 and above become an offset from 1900, as the Date constructor expects;
        // smaller years get 100 added, so 23 becomes 123, which stands for 2023.
        int newYear, newMonth;

        //Checks Year (two-digit years are taken as 20xx)
        if (year >= 1900)
            newYear = year - 1900;
        else
            newYear = year + 100;

        //Checks month
        if (month>=1 && month<=12)
            newMonth = month - 1;
        else
        {
            newMonth = month;
            System.out.println("MONTH is not from Jan to Dec");
            return null;
        }

        //Checks day
        if (day<1 || day>31)
        {
            System.out.println("DAY is not within 1 to 31");
            return null;
        }

        // The month is passed 0-based, e.g. 12 becomes 11, and the day is bounded only to 1
        // through 31, whatever the month.
        return (new Date(newYear, newMonth, day));
    }
}
