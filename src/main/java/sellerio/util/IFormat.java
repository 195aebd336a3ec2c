/*
 * Declares a formatter that turns any Object into label text. It reports its kind as one of five
 * codes from 0 to 4: logical, numeric, locale numeric, date/time or locale date/time.
 */
package sellerio.util;

/**
 * Public interface for a data label formatter.
 */
public interface IFormat
{
   /**
    * Logical label format.
    */
   public static final int LOGICAL = 0;

   /**
    * Numeric label format.
    */
   public static final int NUMERIC = 1;

   /**
    * Localized numeric label format.
    */
   public static final int LOCALENUMERIC = 2;

   /**
    * Date/time label format.
    */
   public static final int DATETIME = 3;

   /**
    * Localized date/time label format.
    */
   public static final int LOCALEDATETIME = 4;

   public int getFormatType();

   public String format(Object obj);
}
