/*
 * Date arithmetic and comparison keyed by the unit constants SECOND to YEAR. Fixed units are added
 * as millisecond multiples, while months and years go through the Date setters so that calendar
 * lengths apply. getMilliseconds and getTotalSeconds instead assume 30-day months and 365-day
 * years. approxDate truncates a copy to the start of a unit, increment changes a Date in place,
 * and compare weighs field differences so that the largest differing field decides the sign.
 */
package sellerio.util.internal;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Date/Time operations.
 */

public class DateTime {

  /** @suppress */
  public static final int SECOND = 0;
  /** @suppress */
  public static final int MINUTE = 1;
  /** @suppress */
  public static final int HOUR = 2;
  /** @suppress */
  public static final int DAY = 3;
  /** @suppress */
  public static final int WEEK = 4;
  /** @suppress */
  public static final int MONTH = 5;
  /** @suppress */
  public static final int YEAR = 6;
  /** @suppress */
  public static final int MAX_UNITS = 7;

  /**
   * Add amount units to a Date value
   */
  public static long getDateVal(Date date, int unit, long amount){
    // Delegates to the long overload; date must not be null.
    return getDateVal(date.getTime(), unit, amount); 
  }

  public static Timestamp getTimestamp(long value,int unit,long amount){
    return new java.sql.Timestamp(getDateVal(value,unit,amount));
  }

  /**
   * SECOND to WEEK add a fixed millisecond count, so daylight-saving shifts are not adjusted; for
   * example, DAY with amount 2 adds 172800000. Unknown units throw.
   */
  public static long getDateVal(long value ,int unit, long amount){
    Date date;
    switch (unit){
      case SECOND:
      return value+1000L*amount;
      case MINUTE:
      return value+60000L*amount;
      case HOUR:
      return value+3600000L*amount;
      case DAY:
      return value+86400000L*amount;
      case WEEK:
      return value+604800000L*amount;
      // amount is cast to int, and Date.setMonth rolls surplus months into the year, so November
      // plus 3 becomes February of the next year.
      case MONTH:
      date= new Date(value);
      date.setMonth(date.getMonth()+(int)amount);
      return date.getTime();
      case YEAR:
      date= new Date(value);
      date.setYear(date.getYear()+(int)amount);
      return date.getTime();
      default:
      throw new IllegalArgumentException("Invalid time unit :"+unit);
    }
  }

  /** @suppress */
  public static final long getMilliseconds(int unit){
    switch (unit){
      case SECOND:
      return 1000;
      case MINUTE:
      return 60000;
      case HOUR:
      return 3600000;
      case DAY:
      return 86400000;
      case WEEK:
      return 86400000*7;
      case MONTH:
      // The long literal is required because 30 days in milliseconds exceeds the int range.
      return 86400000L*30;
      case YEAR:
      return 86400000L*365;
      default:
      throw new IllegalArgumentException("Invalid time unit :"+unit);
    }
  }

  /**
   * Converts amount units into seconds
   */
  public static long getTotalSeconds(int amount, int timeUnit){
    long ret;
    switch(timeUnit){
      case SECOND: 
      ret=amount;
      break;
      case MINUTE: 
      ret=amount*60L;
      break;
      case HOUR: 
      ret=amount*60L*60;
      break;
      case DAY: 
      ret=amount*60L*60*24;
      break;
      case WEEK: 
      ret=amount*60L*60*24*7;
      break;
      case MONTH: 
      ret=amount*60L*60*24*30;
      break;      
      case YEAR: 
      ret=amount*60L*60*24*365;
      break;
      default:
      // Unknown units yield 0 instead of throwing.
      ret=0;
      break;
    }
    return ret;
  } 

  /**
   * Returns a copy of date truncated to the start of the given time unit,
   * to whole seconds. A week starts on Sunday.
   */
  public static Date approxDate(Date date, int startDay){
    // MAX_UNITS passes this range check but reaches the default case below and throws.
    if (startDay>=DateTime.SECOND && startDay<=DateTime.MAX_UNITS){
      Date ret = new Date(date.getTime());
      switch(startDay){
        case SECOND:
        break;
        case YEAR:
        ret.setMonth(0);
        // fall through
        case WEEK:
        case MONTH:
        if (startDay!=WEEK)
          ret.setDate(1);
        else
          ret.setTime(ret.getTime()-ret.getDay()*24*60*60*1000);
        // fall through
        case DAY:
        // The cases fall through: DAY clears hours, minutes and seconds, and HOUR clears minutes
        // and seconds, so 14:37:52 becomes 14:00:00.
        ret.setHours(0);
        case HOUR:
        ret.setMinutes(0);
        case MINUTE:
        ret.setSeconds(0);
        break;
        default:
          throw new IllegalArgumentException("Invalid time unit :"+startDay);
      }
      // drop the milliseconds
      ret.setTime((ret.getTime()/1000)*1000);
      return ret;
    }else throw new IllegalArgumentException("Illegal time unit");
  }
	
  /**
   * Adds inc to the given field of date. Weeks are not handled.
   */
  public static Date increment(int fieldIndex,int inc,Date date){
    // The Date passed in is modified and also returned; WEEK and unknown units leave it unchanged.
    switch(fieldIndex){
      case SECOND: 
      date.setSeconds(date.getSeconds()+(inc));
      break;
      case MINUTE: 
      date.setMinutes(date.getMinutes()+(inc));
      break;
      case HOUR: 
      date.setHours(date.getHours()+(inc));
      break;
      case DAY: 
      date.setDate(date.getDate()+(inc));
      break;      
      case MONTH:
      int month=date.getMonth()+inc;
      if (month>=0)
        date.setMonth(date.getMonth()+(inc));
      else{
        // Each pass borrows one year; for example, February (1) with inc -3 gives -2, which
        // becomes November (10) of the previous year.
        int y=0;
        while (month<0){
          month=12+month;
          y++;
        }
        date.setMonth(month);
        date.setYear(date.getYear()-y);
      }
      break;
      case YEAR: 
      date.setYear(date.getYear()+(inc));
      break; 
    }
    return date;
  }

  /**
   * Compares two dates field by field, from timeUnit up to the year, and
   * returns a weighted sum: positive if date1 is later, negative if it is
   * earlier, 0 if the compared fields are equal.
   */
  public static int compare(int timeUnit,Date date1,Date date2,int limit){
    // Fields are compared from timeUnit upward through fall-through. Each of the weights 1, 10,
    // 100, 500, 2500 and 5000 exceeds the sum of all lower ones, so the sign follows the highest
    // differing field; a later month with an earlier day gives 2500 - 500 = 2000. WEEK matches no
    // case and yields 0.
    int ret = 0;
    // Both calendars use the default time zone, so the field values depend on it.
    GregorianCalendar d1 = new GregorianCalendar();
    d1.setTime(date1);
    GregorianCalendar d2 = new GregorianCalendar();
    d2.setTime(date2);

    switch(timeUnit){          
      case SECOND:
      if(getSeconds(d1) > getSeconds(d2))
        ret = ret + 1;
      if(getSeconds(d1) < getSeconds(d2))
        ret = ret - 1;
      case MINUTE:
      if(getMinutes(d1) > getMinutes(d2))
        ret = ret + 10;
      if(getMinutes(d1) < getMinutes(d2))
        ret = ret - 10;
      case HOUR:
      if(getHours(d1) > getHours(d2))
        ret = ret + 100;
      if(getHours(d1) < getHours(d2))
        ret = ret - 100;
      if (limit == 9) break; // a limit of 9 stops at the hours
      case DAY:
      try{
        if(getDate(d1) > getDate(d2))
          ret = ret + 500;
        if(getDate(d1) < getDate(d2)) 
          ret = ret - 500;
      }
      catch(Exception e){}
      case MONTH:
      try{
        if(getMonth(d1) > getMonth(d2))
          ret = ret + 2500;
        if(getMonth(d1) < getMonth(d2))
          ret = ret - 2500;
      }
      catch(Exception e){}
      case YEAR:
      try{
        if(getYear(d1) > getYear(d2))
          ret = ret + 5000;
        if(getYear(d1) < getYear(d2))
          ret = ret - 5000;
      }
      catch(Exception e){}      
      break;
    }
    return ret;
  }

  /** @suppress */
  static int getSeconds(Calendar d){return d.get(Calendar.SECOND);}
  /** @suppress */
  static int getMinutes(Calendar d){return d.get(Calendar.MINUTE);}
  /** @suppress */
  static int getHours(Calendar d){return d.get(Calendar.HOUR_OF_DAY);}
  /** @suppress */
  static int getDate(Calendar d){return d.get(Calendar.DAY_OF_MONTH);}
  /** @suppress */
  static int getMonth(Calendar d){return d.get(Calendar.MONTH);}
  /** @suppress */
  static int getYear(Calendar d){return d.get(Calendar.YEAR);}

}
