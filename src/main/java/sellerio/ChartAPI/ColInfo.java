package sellerio.ChartAPI;

import sellerio.chart.Chart;
import sellerio.util.IColumnMap;
import sellerio.util.IMapConstants;

public class ColInfo implements IColumnMap, IMapConstants
{
   /**
    * The column number of the value mapping.
    */
   public int value = -1;

   /**
    * The column number of the subvalue(2nd Y value) mapping.
    */
   public int subvalue = -1;

   /**
    * The column number of the category mapping.
    */
   public int category = -1;

   /**
    * The column number of the series mapping.
    */
   public int series = -1;

   /**
    * The column number of the subseries(special marker) mapping.
    */
   public int subseries = -1;

   /**
    * The column number of the sum by mapping.
    */
   public int sumBy = -1;

   /**
    * The column number of the x value mapping.
    */
   public int xvalue = -1;

   /**
    * The column number of the y value mapping.
    */
   public int yvalue = -1;

   /**
    * The column number of the z value mapping.
    */
   public int zvalue = -1;

   /**
    * The column number of the high value mapping.
    */
   public int high = -1;

   /**
    * The column number of the low value mapping.
    */
   public int low = -1;

   /**
    * The column number of the open value mapping.
    */
   public int open = -1;

   /**
    * The column number of the close value mapping.
    */
   public int close = -1;

   int seriesDim = -1;
   int categoryDim = -1;
   int sumByDim = -1;

   /**
    * Constructs with no column mappings.
    */
   public ColInfo()
   {
   }

   /**
    * Constructs with set of column numbers.
    * @param series the column number of the series mapping
    * @param category the mapping column number of the category
    * @param sumBy the mapping column number of the sumBy
    * @param value the mapping column number of the value
    */
   public ColInfo(int series, int category, int sumBy, int value)
   {
      this.series = series;
      this.category = category;
      this.sumBy = sumBy;
      this.value = value;
   }

   /**
    * Constructs with set of column numbers.
    * @param series the column number of the series mapping
    * @param category the mapping column number of the category
    * @param sumBy the mapping column number of the sumBy
    * @param value the mapping column number of the value
    * @param subvalue the mapping column number of the subvalue
    */
   public ColInfo(int series, int category, int sumBy, int value, int subvalue)
   {
      this.series = series;
      this.category = category;
      this.sumBy = sumBy;
      this.value = value;
      this.subvalue = subvalue;
   }

   /**
    * Constructs with set of column numbers.
    * @param series the column number of the series mapping
    * @param values an array of column numbers.values[0] for xvalue.values[1] for yvalue.
	* values[2] for zvalue
    */
   public ColInfo(int series, int[] values)
   {
      this.series = series;
      if (values.length >= 2) {
         this.xvalue = values[0];
         this.yvalue = values[1];
         if (values.length >= 3) this.zvalue = values[2];
   }
   }


   /**
    * Constructs with set of column numbers.
    * @param series the column number of the series mapping
    * @param category the mapping column number of the category
    * @param high the mapping column number of the high
    * @param low the mapping column number of the low
    * @param open the mapping column number of the open
    * @param close the mapping column number of the close
    */
   public ColInfo(int series, int category, int high, int low, int open, int close)
   {
      this.series = series;
      this.category = category;
      this.high = high;
      this.low = low;
      this.open = open;
      this.close = close;
   }

   /**
    * Constructs with set of column numbers.
    * @param series the column number of the series mapping
    * @param category the mapping column number of the category
    * @param high the mapping column number of the high
    * @param low the mapping column number of the low
    * @param open the mapping column number of the open
    * @param close the mapping column number of the close
    * @param subvalue the mapping column number of the subvalue
    */
   public ColInfo(int series, int category, int high, int low, int open, int close, int subvalue)
   {
      this.series = series;
      this.category = category;
      this.high = high;
      this.low = low;
      this.open = open;
      this.close = close;
      this.subvalue = subvalue;
   }

   /**
    * Constructs with a set of column numbers.
    */
   public ColInfo(int series, int category, int value, int sumBy, int high, int low, int open, int close,
		  int subvalue, int subseries)
   {
      this.series = series;
      this.category = category;
      this.value = value;
      this.sumBy = sumBy;
      this.high = high;
      this.low = low;
      this.open = open;
      this.close = close;
      this.subvalue = subvalue;
      this.subseries = subseries;
   }

   ColInfo(Chart chart)
   {
      int[] map = chart.getDataMap();
      switch(chart.getChartType())
      {
         // high/low chart types
         case 9:
         case 10:
         case 18:
            if (chart.getDataDimension() == 2) {
               series = map[0];
               category = map[1];
               seriesDim = 0;
               categoryDim = 1;
            } else {
               category = map[0];
               categoryDim = 0;
            }
            high=chart.hilowCol.hi;
            low=chart.hilowCol.low;
            close=chart.hilowCol.close;
            open=chart.hilowCol.open;
            subvalue = chart.getSubValueMap();
            subseries = chart.getComboSeries();
            break;
         // chart types mapped by coordinates
         case 2:
         case 12:
         case 13:
            if (chart.getDataDimension() == 2) {
               series = map[0];
               seriesDim = 0;
               category = map[1];
               categoryDim = 1;
            } else {
               category = map[0];
               categoryDim = 0;
            }
			 int[] cmap=chart.getCoordMap();
			 xvalue = cmap[0];
			 yvalue = cmap[1];
			 zvalue = cmap[2];
			 break;
         default:
            if (chart.stackType()) {
               if (chart.getDataDimension() == 2) {
                  category = map[0];
                  sumBy = map[1];
                  categoryDim = 0;
                  sumByDim = 1;
               } else {
                  series = map[0];
                  category = map[1];
                  sumBy = map[2];
                  seriesDim = 0;
                  categoryDim = 1;
                  sumByDim = 2;
               }
            } else {
               if (chart.getDataDimension() == 1) {
                  category = map[0];
                  categoryDim = 0;
		       } else {
                  series = map[0];
	               category = map[1];
                  seriesDim = 0;
	               categoryDim = 1;
               }
            }
            value = chart.getValueMap();
            subvalue = chart.getSubValueMap();
            subseries = chart.getComboSeries();
            break;
      }
   }

   /**
    * Set data into the chart object.
    * @param chart the destination chart object
    * @exception java.lang.IllegalArgumentException
    */
   public void setDataColumn(Chart chart) throws IllegalArgumentException {
      if (chart.getChartType()==9 || chart.getChartType()== 10 ||
              chart.getChartType()== 18)
         chart.setDataColumn(series,category,-1,high,low,close,open,subvalue,subseries);
      else
      chart.setDataColumn(series,category,sumBy,value,xvalue,yvalue, zvalue,subvalue,subseries);
   }

   public final int getColumn(int map)
   {
      switch (map)
      {

         case 0:
            return category;

         case 1:
            return series;

		 case 2:
            return sumBy;

         case 3:
            return value;

         case 4:
            return subvalue;

         case 12:
            return subseries;

		 case 5:
            return xvalue;

		 case 6:
            return yvalue;

		 case 7:
            return zvalue;

		 case 8:
            return high;

		 case 9:
            return low;

		 case 10:
            return open;

		 case 11:
            return close;

		 default: return -1;

      }
   }
}
