/*
 * Declares Gantt chart settings: translucency, date/time display and axis label format, automatic
 * origin and scale, manual scale bounds and step, display by week, and arrows.
 */
package sellerio.util;

import java.util.Date;

public interface IGanttPropertySet
{
   public boolean isTranslucent();

   public void setTranslucent(boolean b);

   public boolean isDateTimeDisplay();

   public void setDateTimeDisplay(boolean b);

   public IFormat getAxisLabelFormat();

   public void setAxisLabelFormat(IFormat format);

   public boolean isOriginAutomatic();

   public void setOriginAutomatic(boolean b);

   public boolean isScaleAutomatic();

   public void setScaleAutomatic(boolean b);

   /**
    * The scale bounds and step are set as Date but read back as long, so the getters and setters
    * are not symmetric.
    */
   public long getMinScale();

   public void setMinScale(Date xMin);

   public long getMaxScale();

   public void setMaxScale(Date xMax);

   public long getScaleStep();

   public void setScaleStep(Date xStep);

   public boolean isDisplayByWeek();

   public void setDisplayByWeek(boolean b);

   public boolean isArrowsDrawn();

   public void setArrowsDrawn(boolean b);
}
