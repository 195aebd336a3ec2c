/*
 * Zoom settings for a date-based scale. They include an on/off flag, primary and secondary
 * aggregate operators taken from the first constant group, a linear-scale flag, and Date lower and
 * upper bounds. The current, minimum and maximum scale are each set as a unit from the second
 * constant group plus an int count.
 */
package sellerio.util;

import java.util.Date;

public interface IZoomInfo {
    public static final int COUNT = 0;

    public static final int MAX = 1;

    public static final int MIN = 2;

    public static final int SUM = 3;

    public static final int AVG = 4;

    /**
     * MAX_OPS is one past the last operator code, so the operator codes run from 0 (COUNT) to 4
     * (AVG), and MAX_OPS can size an array indexed by operator.
     */
    public static final int MAX_OPS = AVG + 1;

    // scale units
    public static final int SECOND = 0;

    public static final int MINUTE = 1;

    public static final int HOUR = 2;

    public static final int DAY = 3;

    public static final int WEEK = 4;

    public static final int MONTH = 5;

    public static final int YEAR = 6;

    public boolean isZoomEnabled();

    public void setZoomEnabled(boolean enable);

    public int getAggregateOperator();

    public void setAggregateOperator(int value);

    public int getSecondaryAggregateOperator();

    public void setSecondaryAggregateOperator(int value);

    public boolean isLinearScale();

    public void setLinearScale(boolean linear);

    public Date getLowerBound();
    
    public void setLowerBound(Date value);

    public Date getUpperBound();
    
    public void setUpperBound(Date value);

    public int getScaleUnit();

    public int getScaleValue();
    
    /**
     * Unit and count are always set together; for example, setScale(DAY, 7) stores unit 3 with
     * value 7.
     */
    public void setScale(int unit, int value);

    public int getMinScaleUnit();

    public int getMinScaleValue();

    public void setMinScale(int unit, int value);

    public int getMaxScaleUnit();

    public int getMaxScaleValue();

    public void setMaxScale(int unit, int value);
}
