/*
 * Exposes chart-type-specific settings (pie, surface, overlay, radar, line, Gantt, box and dial)
 * through small inner adapter classes that each implement one property-set interface and forward
 * every call to the shared chart object. The adapters keep no state of their own: each call reads
 * the outer chart field at that moment, so replacing that field redirects every adapter to the new
 * chart. Array-backed settings such as layer types, axis positions and needle lengths are handled
 * the same way: the current array is fetched, one slot is changed and the whole array is handed
 * back to the chart.
 */
package sellerio.ChartAPI;
import java.awt.Color;
import java.awt.Dimension;
import sellerio.util.IBoxPropertySet;
import sellerio.util.IDialPropertySet;
import sellerio.util.IGanttPropertySet;
import sellerio.util.ILinePropertySet;
import sellerio.util.IOverlayPropertySet;
import sellerio.util.IPiePropertySet;
import sellerio.util.IRadarPropertySet;
import sellerio.util.ISurfacePropertySet;

/**
 * The inner classes below are non-static, so each instance is bound to one QbChartBasic and uses
 * its chart field, and when that field is null their forwarding calls throw NullPointerException.
 */
public abstract class QbChartBasic
   extends QbChartPanel
   implements java.awt.event.ActionListener,
              sellerio.util.IMiscConstants,
              sellerio.util.IMapConstants,
              java.io.Externalizable,
              sellerio.chartviewer.IChartHolder {

   /**
    * Sole backing store for every property-set adapter in this class; the adapters only forward to
    * it and never cache its values.
    */
   protected sellerio.chart.Chart chart;

   /**
    * Only this adapter checks the chart's type: every method throws IllegalArgumentException
    * unless the chart implements IPieChart, so callers holding the wrong set fail at once instead
    * of changing unrelated state.
    */
   class CPiePropertySet implements IPiePropertySet{

      public void setBestFit(boolean b){
         if(chart instanceof sellerio.chart.IPieChart)
            chart.setBestFitForPies(b);
         else
            throw new IllegalArgumentException("Not a pie chart!");
      }

      /**
       * The boolean argument is not read; the result comes only from the chart.
       */
      public boolean isBestFit(boolean b){
         if(chart instanceof sellerio.chart.IPieChart)
            return chart.isBestFitForPies();
         else
            throw new IllegalArgumentException("Not a pie chart!");
      }

      public void setGapRatioBetweenPies(double ratio){
         if(chart instanceof sellerio.chart.IPieChart)
            chart.setGapRatioBetweenPies(ratio);
         else
            throw new IllegalArgumentException("Not a pie chart!");
      }

      public double getGapRatioBetweenPies(){
         if(chart instanceof sellerio.chart.IPieChart)
            return chart.getGapRatioBetweenPies();
         else
            throw new IllegalArgumentException("Not a pie chart!");
      }
   }

   /**
    * Forwards directly with no type check, so it works on whatever chart is currently held.
    */
   class CSurfacePropertySet implements ISurfacePropertySet{

      public final Color getSurfaceColor(){
         return chart.get3DSurfaceColor();
      }

      public final void setSurfaceColor(Color color){
         chart.set3DSurfaceColor(color);
      }   	
   }
   
   class COverlayPropertySet implements IOverlayPropertySet{
   
	   /**
	    * The layer count is the length of the chart's series-type array, and a missing array
	    * counts as zero layers.
	    */
	   public int getLayerCount(){
		   if(chart.getSeriesType() != null)
			   return chart.getSeriesType().length;
		   return 0;
	   }
	   
	
		 /**
		  * Returns -1 when there is no series-type array or i is at or past its end; only the
		  * upper bound is checked, so a negative i reaches the array access and throws
		  * ArrayIndexOutOfBoundsException.
		  */
		 public final int getLayerType(int i){
			 if(chart.getSeriesType() != null){
				 if(i < chart.getSeriesType().length)
					 return chart.getSeriesType()[i];				 
			 }
			 return -1;
		   }
	   
    // only -1 (unset), 7, 3 and 0 are accepted as layer types
    public final void setLayerType(int i, int type){
    	if(type != -1 && type != 7 && type != 3 && type != 0)
    		return;
    	// The array is changed in place and then passed back through setSeriesType so the chart
    	// receives the new value; a null array or an index past the end makes the call a silent
    	// no-op, so layers cannot be added here.
    	int [] series_type = chart.getSeriesType();
    	if(series_type != null){
    		if(i < series_type.length){
    			series_type[i] = type;
    			chart.setSeriesType(series_type);
    		}
    	}
    }

	   
    // -2 marks a series drawn on the secondary axis, -1 the primary one
    public final boolean getAxisPosition(int i){
    	// Both this getter and getAxis read the same axis-position array, so a slot holding -2
    	// reports true here and -2 from getAxis.
    	if(chart.getAxisPosition() != null){
    		if(i < chart.getAxisPosition().length)
    			return (chart.getAxisPosition()[i] == -2);
    	}
    	return false;
    }

    /**
     * Writing false stores -1, which overwrites any explicit axis index that setAxis may have
     * placed in the same slot.
     */
    public final void setAxisPosition(int i, boolean pos){
       	int [] axis_position = chart.getAxisPosition();
    	if(axis_position != null){
    		if(i < axis_position.length){
    			axis_position[i] = (pos)? -2 : -1;
    			chart.setAxisPosition(axis_position);
    		}
    	}
    }
    
    // Axis assigned to a series; -3 stands for the series' own axis
    public final int getAxis(int i){
        // A slot equal to its own index is reported as -3; for example, with positions {-1, 1, 0},
        // getAxis(1) gives -3, getAxis(2) gives 0 and getAxis(0) gives -1, and an absent array or
        // an index past the end gives -1.
        if(chart.getAxisPosition() != null){
           if(i < chart.getAxisPosition().length) 
              return (chart.getAxisPosition()[i] == i)? -3 : chart.getAxisPosition()[i];
        } 
        return -1;
    }

    /**
     * The reverse mapping of getAxis: setAxis(2, -3) stores 2 in slot 2, and any other value,
     * including -1 or -2, is stored unchanged, so setAxis(i, -2) has the same effect as
     * setAxisPosition(i, true).
     */
    public final void setAxis(int i, int pos){
       	int [] axis_position = chart.getAxisPosition();
    	if(axis_position != null){
    		if(i < axis_position.length){
    			axis_position[i] = (pos == -3)? i : pos;
    			chart.setAxisPosition(axis_position);
    		}
    	}
    }
    
    public final boolean isAutoAxisPosition(){
    	return isAutoAxisPosition();
    }
    
    public final void setAutoAxisPosition(boolean autoPos){
       	setAutoAxisPosition(autoPos);
    }
    
    public final int getAxisGapOffset(){
    	return getAxisGapOffset();
    }
    
    public final void setAxisGapOffset(int gap){
       	setAxisGapOffset(gap);
    }
    
    /**
     * Overlay transparency and Gantt translucency are the same chart setting, so changing one also
     * changes the other.
     */
    public final boolean isOverlayTransparent(){
    	return chart.isTranslucent();	
    }
    
    public final void setOverlayTransparent(boolean isTransp){
    	chart.setTranslucent(isTransp);
    }
    

   }

   /**
    * Label offsets are stored per series on the chart, and the dial adapter forwards to the same
    * storage, so both adapters see the same offsets.
    */
   class CRadarPropertySet implements IRadarPropertySet {

      public final Dimension getLabelOffset(int series){
         return chart.getLabelOffset(series);
      }

      public final void setLabelOffset(int series, Dimension xOffY ){
         chart.setLabelOffset(series, xOffY);
      }

      public final void setLabelOffset(Dimension[] labelOffset){
         chart.setLabelOffset(labelOffset);
      }

      public final int countLabelOffset(){
         return chart.countLabelOffset();
      }
   }

   class CLinePropertySet implements ILinePropertySet {

      public final boolean isStepLineDrawn(){
         return chart.getStepLineState();
      }

      public final double getStepLineRatio(){
         return chart.getStepLineRatio();
      }

      public final void setStepLineRatio(double ratio){
         chart.setStepLineRatio(ratio);
      }
      /**
       * sets the step lines for the entire chart, with a ratio of 1.0
       * @param bSet true to draw step lines between points
       */
      public final void setStepLineDrawn(boolean bSet){
         // Because this goes through the two-argument form, it also resets any ratio set earlier
         // with setStepLineRatio to 1.0.
         setStepLineDrawn(bSet, 1.0);
      }

      /**
       * Sets the step line states one by one
       * @param stepLines boolean array of step line states
       */
      public final void setSelectiveStepLineDrawn(boolean[] stepLines){
         // Per-series step states are passed to the chart as given, separately from the global
         // state set by setStepLineDrawn.
         chart.setSelectiveStepLineState(stepLines);
      }

      /**
       * Gets the step line states one by one
       * @return boolean array of step line states
       */
      public final boolean[] getSelectiveStepLineDrawn(){
         return chart.getSelectiveStepLineState();
      }

      /**
       *
       * @return true if selective step lines have been used
       */
      public final boolean isSelectiveStepLineUsed(){
         return chart.isSelectiveStepLineUsed();
      }

      /**
       * The state is set before the ratio, and the ratio is written even when bSet is false.
       */
      public final void setStepLineDrawn(boolean bSet, double dbRatio){
         chart.setStepLineState( bSet);
         chart.setStepLineRatio( dbRatio);
      }

      /**
       * @param layout
       */
      public final void setLayout(int layout){
         // Layout is one chart-wide value shared with the box adapter's setLayout.
         chart.setLayout(layout);
      }

      /**
       * @return layout
       */
      public final int getLayout(){
         return chart.getLayout();
      }

      /**
       * Area under the line
       * @param state true to fill the area under the line
       */
      public final void setAreaVisible(boolean state){
         chart.setAreaUnderLineVisible(state);
      }

      /**
       * Area under the line
       * @return true if the area under the line is filled
       */
      public final boolean isAreaVisible(){
         return chart.isAreaUnderLineVisible();
      }

      /**
       * Colors to be used for area under the line
       * @param colorAbove color to be used for areas above origin
       * @param colorBelow color to be used for areas below origin
       */
      public final void setAreaColors(java.awt.Color colorAbove,
                                      java.awt.Color colorBelow){
         // Both colors are always set together, so changing one needs the current value of the
         // other, read back through the getters below.
         chart.setAreaUnderLineColors(colorAbove, colorBelow);
      }

      /**
       * Color to be used for area under the line above origin
       */
      public final java.awt.Color getAreaColorAbove(){
         return chart.getAreaUnderLineColorAbove();
      }

      /**
       * Color to be used for area under the line below origin
       */
      public final java.awt.Color getAreaColorBelow(){
         return chart.getAreaUnderLineColorBelow();
      }

      public final void setDataDrawnOnTop(boolean drawOnTop){
         chart.setDataDrawnOnTop(drawOnTop);
      }

      public final boolean isDataDrawnOnTop(){
         return chart.isDataDrawnOnTop();
      }
   }

   /**
    * Every scale setting here works on axis index 0, which this adapter treats as the Gantt time
    * axis.
    */
   class CGanttPropertySet implements IGanttPropertySet {

      public final boolean isTranslucent(){
         return chart.isTranslucent();
      }

      public final void setTranslucent(boolean bSet){
         chart.setTranslucent(bSet);
      }

      public final boolean isDateTimeDisplay(){
         return chart.isGanttDateTimeDisplay();
      }

      public final void setDateTimeDisplay(boolean bSet){
         chart.setGanttDateTimeDisplay(bSet);
      }

      public final sellerio.util.IFormat getAxisLabelFormat(){
         return chart.getGanttLabelFormat();
      }

      /**
       * Label format, origin, scale and step changes each call setrepaint(true) after updating the
       * chart; the translucency, week-display and arrow setters do not.
       */
      public final void setAxisLabelFormat(sellerio.util.IFormat labelformat){

         chart.setGanttLabelFormat(labelformat);
         setrepaint(true);
      }

      public final boolean isOriginAutomatic(){
         return chart.getAxisAutoOrigin(0);
      }

      public final void setOriginAutomatic(boolean bSet){
         chart.setAxisAutoOrigin(0, bSet);
         setrepaint(true);
      }

      public final boolean isScaleAutomatic(){
         return chart.getAxisAutoScale(0);
      }

      public final void setScaleAutomatic(boolean bSet){
         chart.setAxisAutoScale(0, bSet);
         setrepaint(true);
      }

      public final long getMinScale(){
         // The chart's axis value is cast to long, so any fractional part is dropped; the value
         // matches the millisecond time written by setMinScale.
         return((long)chart.getAxisMinScale(0));
      }

      /**
       * The Date is stored as its getTime() millisecond count, and a null Date throws
       * NullPointerException before the chart changes; automatic origin is then switched on if it
       * was off, which also triggers its own repaint request.
       */
      public final void setMinScale(java.util.Date minScale){
         chart.setAxisMinScale(0, minScale.getTime());
         if(!isOriginAutomatic())
            setOriginAutomatic(true);
         setrepaint(true);
      }

      public final long getMaxScale(){
         return((long)chart.getAxisMaxScale(0));
      }

      /**
       * Same sequence as setMinScale: store the milliseconds, switch on the automatic origin if
       * needed, then request a repaint.
       */
      public final void setMaxScale(java.util.Date maxScale){
         chart.setAxisMaxScale(0, maxScale.getTime());
         if(!isOriginAutomatic())
            setOriginAutomatic(true);
         setrepaint(true);
      }

      public final long getScaleStep(){
         return((long)chart.getAxisStepSize(0));
      }

      public final void setScaleStep(java.util.Date step){
         // The step is taken as the Date's millisecond count, so a Date one hour after the epoch
         // gives a step of 3600000.
         chart.setAxisStepSize(0, step.getTime());
         setrepaint(true);
      }

      public final boolean isDisplayByWeek(){
         return chart.isDisplayByWeek();
      }

      public final void setDisplayByWeek(boolean state){
         chart.setDisplayByWeek(state);
      }

      public final boolean isArrowsDrawn(){
         return chart.isGanttArrowsDrawn();
      }

      public final void setArrowsDrawn(boolean bSet){
         chart.setGanttArrowsDrawn(bSet);
      }
   }

   /**
    * Shares the single chart layout value with the line adapter, so a layout set through either
    * adapter is seen by both.
    */
   class CBoxPropertySet implements IBoxPropertySet {

      /**
       * @param layout
       */
      public final void setLayout(int layout){
         chart.setLayout(layout);
      }

      /**
       * @return layout
       */
      public final int getLayout(){
         return chart.getLayout();
      }
   }

   class CDialPropertySet implements IDialPropertySet{

      /**
       * number of needles
       */
      public int getNeedleCount(){
         // The needle count comes only from the hand-length array, so a missing array counts as
         // zero needles.
         if(chart.getHandLength() != null)
            return chart.getHandLength().length;
         return 0;
      }

      /**
       *
       * @param needle is the number of the needle
       * @return needle length, or -1 if there is no such needle
       */
      public final double getNeedleLength(int needle){
         if(chart.getHandLength() != null){
            if(needle < chart.getHandLength().length)
               return chart.getHandLength()[needle];
         }
         return -1;
      }

      /**
       *
       * @param needle is the number of the needle
       * @param length is the needle length
       */
      public final void setNeedleLength(int needle, double length){
         // The chart's array is updated in one slot and passed back through setHandLength; a null
         // array or an out-of-range needle makes this a silent no-op, so no needles are added
         // here.
         double [] handLength = chart.getHandLength();
         if(handLength != null){
            if(needle < handLength.length){
               handLength[needle] = length;
               chart.setHandLength(handLength);
            }
         }

      }

      /**
       * get the center point radius
       * @return radius of the center point
       */
      public final double getCenterPointRadius(){
         // The center point is drawn from the chart's internal-dial radius and center color
         // settings.
         return chart.getRadiusForInternalDial();
      }

      /**
       * set the center point radius
       * @param center is the radius of the center point
       */
      public final void setCenterPointRadius(double center){
         chart.setRadiusForInternalDial(center);
      }

      /**
       * get the center point color
       * @return color of the point in the center
       */
      public final Color getCenterPointColor(){
         return chart.getCenterColorForDial();
      }

      /**
       * set the center point color
       * @param color to be used for center point
       */
      public final void setCenterPointColor(Color color){
         chart.setCenterColorForDial(color);
      }

      /**
       * get the start angle
       * @return start angle
       */
      public final double getStartAngle(){
         return chart.getStartAngleForDial();
      }


      /**
       * set the start angle
       * @param angle set dial's start angle
       */
      public final void setStartAngle(double angle){
         // Start and end angles are stored independently, and neither setter checks one against
         // the other.
         chart.setStartAngleForDial(angle);
      }

      /**
       * get the end angle
       * @return end angle
       */
      public final double getEndAngle(){
         return chart.getEndAngleForDial();
      }

      /**
       * set the end angle
       * @param angle set dial's end angle
       */
      public final void setEndAngle(double angle){
         chart.setEndAngleForDial(angle);
      }

      /**
       * These four label-offset methods forward to the same chart storage as the radar adapter.
       */
      public final Dimension getLabelOffset(int series){
         return chart.getLabelOffset(series);
      }

      public final void setLabelOffset(int series, Dimension xOffY ){
         chart.setLabelOffset(series, xOffY);
      }

      public final void setLabelOffset(Dimension[] labelOffset){
         chart.setLabelOffset(labelOffset);
      }

      public final int countLabelOffset(){
         return chart.countLabelOffset();
      }

      /*
       * Hand methods are aliases of the needle methods
       */
      public int getHandCount(){
         // Delegates through getNeedleCount, so a hand count is always the same as the needle
         // count.
         return this.getNeedleCount();
      }

      public final double getHandLength(int hand){
         return this.getNeedleLength(hand);
      }

      public final void setHandLength(int hand, double length){
         // Same silent no-op as setNeedleLength when the array is missing or the index is past its
         // end.
         setNeedleLength(hand, length);
      }
   }
}
