/*
 * Numbers the data fields a column can be mapped to, from 0 to 16, grouped by chart family. The
 * groups are category and series fields, scatter axes, high, low, open and close with a secondary
 * series, and Gantt tasks and dates.
 */
package sellerio.util;

/**
 * Constants for mapping columns to data fields.
 */
public interface IMapConstants
{
   // bar  & column
   public static final int CATEGORY = 0;
   public static final int SERIES = 1;
   public static final int SUMBY = 2;
   public static final int VALUE = 3;
   public static final int SECONDARY_VALUE = 4;

   // x-y scatter
   public static final int SCATTER_X = 5;
   public static final int SCATTER_Y = 6;
   public static final int SCATTER_Z = 7;

   // hi-low-close
   public static final int HIGH = 8;
   public static final int LOW = 9;
   /**
    * Here OPEN is 10 and CLOSE is 11, the reverse of IDataLine, where CLOSE is 2 and OPEN is 3.
    */
   public static final int OPEN = 10;
   public static final int CLOSE = 11;
   public static final int SECONDARY_SERIES = 12;

   // gantt
   public static final int TASK = 13;
   public static final int SUB_TASK = 14;
   public static final int START_DATE = 15;
   public static final int END_DATE = 16;
}
