/*
 * Numbers each chart type from 0 to 18 and names each one, so a type code can index CHARTTYPENAME
 * directly. XYCHART and SCATTER share code 2, and index 2 of the name array is ScatterChart. A
 * separate set of combo codes from 0 to 3 indexes COMBOTYPENAME in the same way.
 */
package sellerio.util;

/**
 * IChartTypeConstants is an interface that encapsulates the chart type constants.
 */
public interface IChartTypeConstants
{
   public static final int COL = 0;
   public static final int BAR = 1;
   public static final int XYCHART = 2, SCATTER = 2;
   public static final int LINE = 3;
   public static final int STACKCOL = 4;
   public static final int STACKBAR = 5;
   public static final int PIE = 6;
   public static final int AREA = 7;
   public static final int STACKAREA = 8;
   public static final int HILOW = 9;
   public static final int HLCO = 10;
   public static final int PERCENTCOL = 11;
   public static final int SURFACE = 12;
   public static final int BUBBLE = 13;
   public static final int OVERLAY = 14;
   public static final int BOX = 15;
   public static final int RADAR = 16;
   public static final int DIAL = 17;
   public static final int GANTT = 18;
   /**
    * GANTT + 1 = 19, which equals the length of CHARTTYPENAME, so adding a type after GANTT means
    * changing this count and the name array together.
    */
   public static final int TOTALTYPE = GANTT +1;
   /**
    * DIAL + 1 = 18, so this count covers codes 0 to 17, which is every type except GANTT.
    */
   public static final int TOTALTYPE_2D = DIAL + 1;
   /**
    * SURFACE + 1 = 13, so this count covers codes 0 to 12.
    */
   public static final int TOTALTYPE_3D = SURFACE + 1;

   public static final int COMBO_LINE = 0;
   public static final int COMBO_STACKAREA = 1;
   public static final int COMBO_COL = 2;
   public static final int COMBO_OVERLAY = 3;

   public static final String[] COMBOTYPENAME =
      { "ComboLine", "ComboStackArea", "ComboColumn", "ComboOverlay" };

   public static final String[] CHARTTYPENAME = { "ColChart", "BarChart",
      "ScatterChart", "LineChart", "StackColChart", "StackBarChart", "PieChart",
      "AreaChart", "StackAreaChart", "HiLowChart", "HLCOChart", "PercentColChart",
      "SurfaceChart", "BubbleChart", "OverlayChart", "BoxChart", "RadarChart",
      "DialChart", "GanttChart"};
}
