/*
 * Exposes a chart component's settings through small inner adapter classes, each implementing one
 * property interface by passing every get and set straight to the shared Chart instance or to the
 * 2D and 3D view panels. Mouse listeners are both recorded locally and forwarded to the 2D view
 * panel. The 3D adapters convert between public integer scales and the chart's internal values,
 * reject out-of-range input with IllegalArgumentException, and, after some writes, call back into
 * the 3D control panel so its widgets show the new value. The chart and panel fields must be
 * assigned before any adapter or listener method runs.
 */
package sellerio.ChartAPI;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Externalizable;
import java.util.Vector;
import sellerio.chart.Chart;
import sellerio.chartviewer.IChartHolder;
import sellerio.chartviewer.ViewPanel;
import sellerio.chartviewer.Viewer3DPanel;
import sellerio.util.ColorSpectrum;
import sellerio.util.I3DControlPanel;
import sellerio.util.I3DPropertySet;
import sellerio.util.IFormat;
import sellerio.util.ILabel;
import sellerio.util.IMapConstants;
import sellerio.util.INoDataToPlotMessage;
import sellerio.util.ITextString;
import sellerio.util.Point_3D;
import sellerio.util.Position;

/**
 * Base class which implements the basic interface of a QbChartBasic component
 */
public abstract class QbChartBasic extends QbChartPanel
                        implements  ActionListener, IMiscConstants,
					            	IMapConstants,
					            	Externalizable, IChartHolder{

   /**
    * Every inner adapter reads this field on each call rather than caching it, so replacing the
    * Chart makes all adapters act on the new one at once.
    */
   protected Chart chart;
   Viewer3DPanel vpanel3d = null;
   ViewPanel vpanel = null;
   /**
    * Vector allows the same listener to be added twice; each removeElement call then drops only
    * the first matching entry.
    */
   Vector mouseListenerList = new Vector<>();
   Vector mouseMotionListenerList = new Vector<>();
   /**
    * Default component size of 500 by 375, a 4:3 ratio.
    */
   int width = 500;
   int height = 375;

   // Listeners are remembered here and also forwarded to the view panel.
   public synchronized void addMouseListener(MouseListener l){
	   // vpanel starts as null, so this throws NullPointerException unless the view panel has been
	   // assigned first; the element is added to the list before that call, so a failure still
	   // leaves it recorded.
	   mouseListenerList.addElement(l);
	   vpanel.addMouseListener(l);
   }

   public synchronized void removeMouseListener(MouseListener l){
	   mouseListenerList.removeElement(l);
	   vpanel.removeMouseListener(l);
   }

   public synchronized void addMouseMotionListener(MouseMotionListener l){
	   mouseMotionListenerList.addElement(l);
	   vpanel.addMouseMotionListener(l);
   }

   public synchronized void removeMouseMotionListener(MouseMotionListener l){
	   mouseMotionListenerList.removeElement(l);
	   vpanel.removeMouseMotionListener(l);
   }

   //-----------------------------------------------------------------------------
   // No Data to Plot option

   // The following properties provide information about the message
   // that is shown when the chart has no data to plot.

	protected class CNoDataToPlotMessage implements INoDataToPlotMessage {
		public final Color getColor(){
			return chart.getNoDataToPlotMessageColor();
		}
		public final void setColor(Color c){
			chart.setNoDataToPlotMessageColor(c);
		}
		public final Font getFont(){
			return chart.getNoDataToPlotMessageFont();
		}
		public final void setFont(Font f){
			chart.setNoDataToPlotMessageFont(f);
		}
		public final int getAngle(){
			return chart.getNoDataToPlotMessageAngle();
		}
		public final void setAngle(int angle){
			chart.setNoDataToPlotMessageAngle(angle);
		}
		public final String getMessage(){
			return chart.getNoDataToPlotMessage();
		}
		public final void setMessage(String msg){
			chart.setNoDataToPlotMessage(msg);
		}
		public final boolean isVisible() {
			return chart.isNoDataToPlotMessageVisible();
		}
		public final void setVisible(boolean b){
			chart.setNoDataToPlotMessageVisible(b);
		}
	}

    //-----------------------------------------------------------------------------
   // MainTitle options

   // The following properties provide information about the font and color
   // of the Main Title.

   protected final class CMainTitle implements ITextString {
	   public final String getValue(){
		   return chart.getTitle();
	   }

	   public final void setValue(String value){
           chart.setTitle(value);
	   }

	   public final Color getColor(){
		   return chart.getMainTitleColor();
	   }

	   public final void setColor(Color c){
		   chart.setMainTitleColor(c);
	   }

	   public final Font getFont(){
		   return chart.getMainTitleFont();
	   }

	   public final void setFont(Font f){
		   chart.setMainTitleFont(f);
	   }

	   public final int getAngle(){
		   return chart.getMainTitleAngle();
	   }

	   public final void setAngle(int angle){
		   chart.setMainTitleAngle(angle);
	   }

       /**
        * Builds the position from the chart's title X and Y offsets; setPosition writes the same
        * two values back, so position, not offset, is the way to move the title.
        */
       public Position getPosition(){
           return new Position(chart.getTitleXOffset(), chart.getTitleYOffset());
	   }

	   public final void setPosition(Position pos){
           chart.setTitleXOffset(pos.getX());
           chart.setTitleYOffset(pos.getY());
       }

	   /**
	    * Always reports a zero offset, and setOffset always throws, because the title's placement
	    * lives only in its position.
	    */
	   public final Dimension getOffset(){
		   return new Dimension(0, 0);
       }

	   public final void setOffset(Dimension offset){
		   throw new IllegalArgumentException("Offsets not supported for chart title.");
       }
   }

   // The following properties provide information about the font, color,
   // angle and offset of the data top labels.

	protected class CDataTopLabel implements ILabel{
		public final Color getColor(){
			return chart.getTopValueColor();
		}

		public final void setColor(Color c){
			chart.setTopValueColor(c);
		}

		public final Font getFont(){
			return chart.getTopValueFont();
		}

		/**
		 * The chart stores font and angle together, so the current angle is passed back unchanged;
		 * setAngle does the reverse and keeps the current font.
		 */
		public final void setFont(Font f){
			chart.setTopValueFont(f, chart.getTopValueAngle());
		}

		public final int getAngle(){
			return chart.getTopValueAngle();
		}

		public final void setAngle(int angle){
 		   chart.setTopValueFont(chart.getTopValueFont(), angle);
		}

		public final boolean isVisible() {
			return chart.getTopValueState();
		}

		public final void setVisible(boolean b){
			chart.setTopValueState(b);
		}

		public final Dimension getOffset(){
			return chart.getTopValueOffset();
		}

		/**
		 * Width becomes the horizontal offset and height the vertical one, and setrepaint(true) is
		 * then called, which the color, font and visibility setters do not do.
		 */
		public final void setOffset(Dimension offset){
 		   chart.setTopValueOffset(offset.width,offset.height);
		   setrepaint(true);
		}

		/**
		 * Top labels take no format: both the getter and the setter always throw
		 * IllegalArgumentException.
		 */
		public IFormat getFormat(){
			throw new IllegalArgumentException("Format not supported for data top labels.");
		}

		public void setFormat(IFormat f){
			throw new IllegalArgumentException("Format not supported for data top labels.");
		}
   }

	/**
	 * Same delegation as CDataTopLabel, but bound to the chart's second set of top-value
	 * properties, the ones whose names end in 2.
	 */
	protected class CDataTopLabel2 implements ILabel{

		public final Color getColor(){
			return chart.getTopValueColor2();
		}

		public final void setColor(Color c){
			chart.setTopValueColor2(c);
		}

		public final Font getFont(){
			return chart.getTopValueFont2();
		}

		/**
		 * As with the first label set, font and angle are written together, each setter keeping
		 * the other value at its current setting.
		 */
		public final void setFont(Font f){
			chart.setTopValueFont2(f, chart.getTopValueAngle2());
		}

		public final int getAngle(){
			return chart.getTopValueAngle2();
		}

		public final void setAngle(int angle){
 		   chart.setTopValueFont2(chart.getTopValueFont2(), angle);
		}

		public final boolean isVisible() {
			return chart.getTopValueState2();
		}

		public final void setVisible(boolean b){
			chart.setTopValueState2(b);
		}

		public final Dimension getOffset(){
			return chart.getTopValueOffset2();
		}

		public final void setOffset(Dimension offset){
 		   chart.setTopValueOffset2(offset.width,offset.height);
		   setrepaint(true);
		}

		public IFormat getFormat(){
			throw new IllegalArgumentException("Format not supported for data top labels.");
		}

		public void setFormat(IFormat f){
			throw new IllegalArgumentException("Format not supported for data top labels.");
		}
	}

	//-----------------------------------------------------------------------------
   // 3D control options

   protected final class ControlPanel implements I3DControlPanel {
   	public final boolean isVisible(){
   		return vpanel3d.navexist;
   	}
   	public final void setVisible(boolean b){
   		vpanel3d.setNavControl(b);
   	}
   	/**
   	 * Falls back to light gray while no 3D panel exists, so the color can be read before one is
   	 * created.
   	 */
   	public final Color getColor(){
   		return vpanel3d==null ?
   					Color.lightGray : vpanel3d.getControlPanel().getBackground();
   	}
   	public final void setColor(Color c){
   		if(vpanel3d.getControlPanel() != null)
            vpanel3d.getControlPanel().setBackground(c);
   	}
		public boolean isGouraudButtonVisible(){
      	return vpanel3d.getControlPanel().getGouraudButton();
    }
    public void setGouraudButtonVisible(boolean b){
      vpanel3d.getControlPanel().setGouraudButton(b);
    }
    public boolean isAnimationButtonVisible(){
      return vpanel3d.getControlPanel().getAnimateButton();
    }
    public void setAnimationButtonVisible(boolean b){
      vpanel3d.getControlPanel().setAnimateButton(b);
    }
    public void setAnimationButtonOn(boolean b){
      vpanel3d.getControlPanel().setAnimationButtonOn(b);
    }
    public boolean isSpeedControlVisible(){
      return vpanel3d.getControlPanel().getSpeedControl();
    }
    public void setSpeedControlVisible(boolean b){
      vpanel3d.getControlPanel().setSpeedControl(b);
    }
    
   	/**
   	 * The toggle flag is kept on the 2D view panel, unlike the other control settings, which go
   	 * through the 3D panel's control panel.
   	 */
   	public final void setToggleEnabled(boolean b){
   		vpanel.btogglepanel = b;
   	}
   	public final boolean isToggleEnabled(){
   		return vpanel.btogglepanel;
   	}
   	public void setToolTipEnabled(boolean b){
   		vpanel3d.getControlPanel().setToolTipEnabled(b);
   		
   	}
   	public boolean isToolTipEnabled(){
		return vpanel3d.getControlPanel().isToolTipEnabled();
	}
   }

   // The following properties provide information about the 3D properties
   // of this chart.
   class C3DPropertySet implements I3DPropertySet{

    /**
     * Inverts the setter's scaling and truncates to an int: a stored speed of Math.PI gives 50,
     * and Math.PI/2 gives 25.
     */
    public int getAnimationSpeed(){
	    return (int)(chart.getAnimateSpeed()*50.0/Math.PI);
	}

	/**
	 * Maps the integer linearly so that 50 stores Math.PI; negative values throw and leave the
	 * speed unchanged.
	 */
	public void setAnimationSpeed(int value){
	   if(value >= 0)	
	   chart.setAnimateSpeed((double)value*Math.PI/50.0);
	   else
	   	throw new IllegalArgumentException("Value must be >= 0");	
	}
	  
	public final int getRenderMode(){
		return chart.get3DDrawType();
	}

	public final void setRenderMode(int mode){
		  chart.set3DDrawType(mode);
	}

	public final void setViewDirection(Point_3D[] view){
		chart.setViewDirection(view);
	}

	public final Point_3D[] getViewDirection(){
		return chart.getViewDirection();
	}

	public final void setViewTranslation(Point_3D p){
		chart.setViewTranslation(p);
	}

	public final Point_3D getViewTranslation(){
		return chart.getViewTranslation();
	}

	/**
	 * Drives the 3D control panel's navigate method, so a move goes through the same path as the
	 * on-screen navigation controls.
	 */
	public final void move(boolean rotateMode, int step, int direction){
	   vpanel3d.getControlPanel().navigate(rotateMode, step, direction);
	}

	public final void setLightPosition(Point_3D p){
		chart.setLightPosition(p);
	}

	public final Point_3D getLightPosition(){
		return chart.getLightPosition();
	}

	public final Color getAmbientLight(){
		return chart.getAmbientLight();
	}

	public final void setAmbientLight(Color c){
		chart.setAmbientLight(c);
	}

	public final Color getLight(){
		return chart.getLightIntensity();
	}

	public final void setLight(Color light){
		chart.setLightIntensity(light);
	}

	/**
	 * Inverts setZoomFactor: a stored 3000 gives 100*(1-0.75) = 25, and 4000 gives 0.
	 */
	public int getZoomFactor(){
		return (int)(100.0f*(1-chart.getZoomfactor()/4000.0f));
	}

	/**
	 * Only 0 to 99 is accepted: zoom 0 stores 4000, 25 stores 3000 and 99 stores 40, so a higher
	 * zoom means a smaller stored value; the zoom meter is then refreshed to match.
	 */
	public final void setZoomFactor(int zoom){	   
	   if(zoom >= 0 && zoom < 100){
          chart.setZoomfactor(((float)(1.0-zoom/100.0))*4*1000.0f);
	      vpanel3d.getControlPanel().setZoomMeter();
	   }else
	   	throw new IllegalArgumentException("The zoom factor must be an integer between 0 and 99");
	}

	public final float getXScale(){
		return chart.getX_scale();
	}

	/**
	 * ScaleSpace takes all three axis scales at once, so the current Y and Z scales are passed
	 * back unchanged and the control panel's X scale display is refreshed.
	 */
	public final void setXScale(float scale){
		chart.ScaleSpace(scale, chart.getY_scale(), chart.getZ_scale());
		vpanel3d.getControlPanel().setXScale();
	}

	public final float getYScale(){
		return chart.getY_scale();
	}

	/**
	 * Keeps the current X and Z scales and refreshes only the control panel's Y scale display.
	 */
	public final void setYScale(float scale){
		chart.ScaleSpace(chart.getX_scale(),scale, chart.getZ_scale());
		vpanel3d.getControlPanel().setYScale();
	}

	public final float getZScale(){
		return chart.getZ_scale();
	}

	/**
	 * Keeps the current X and Y scales and refreshes only the control panel's Z scale display.
	 */
	public final void setZScale(float scale){
		chart.ScaleSpace(chart.getX_scale(),chart.getY_scale(),scale);
		vpanel3d.getControlPanel().setZScale();
	}

	public final float getBarWidthToThicknessRatio(){
		return (float)chart.getThickRatio();
	}

	/**
	 * Writes the ratio to the chart and then updates the control panel's thickness scale to match.
	 */
	public final void setBarWidthToThicknessRatio(float d){
		chart.setThickRatio(d);
		vpanel3d.getControlPanel().setThickScale();
	}

	public final boolean isWallFrameVisible(){
		return chart.getWallFrameState();
	}

	public final void setWallFrameVisible(boolean b){
		chart.setWallFrame(b);
	}

	public final Color getWallColor(){
		return chart.getWallBackground().areaColor;
	}

	/**
	 * Assigns the color directly to the areaColor field of the object returned by
	 * getWallBackground, so that object must not be null.
	 */
	public final void setWallColor(Color c){
		chart.getWallBackground().areaColor = c;
	}

	public final ColorSpectrum getColorSpectrum(){
		return chart.getColorSpectrum();
	}

	public void setColorSpectrum(ColorSpectrum colorSpectrum){
		chart.setColorSpectrum(colorSpectrum);
	}
	
	public boolean is3DApproximationUsed(){
		return chart.is3DApproximationUsed;
	}

   /**
    * The one-argument form also resets the threshold to 100 data points, replacing any threshold
    * set before.
    */
   public void set3DApproximationUsed(boolean state){
		set3DApproximationUsed(state, 100);
	}

	
	/**
	 * Both values are written straight to public fields of the chart, with no range check on
	 * nDataPoint.
	 */
	public void set3DApproximationUsed(boolean state, int nDataPoint){
		chart.is3DApproximationUsed = state;
		chart.approximationThreshold = nDataPoint;
	}
   
    public int getApproximationThreshold(){
		return chart.approximationThreshold;
	}
    
    public boolean isDrawSeriesOnCategoryAxis(){
		return chart.isDrawSeriesOnCategoryAxis();
	}
    
    public void setDrawSeriesOnCategoryAxis(boolean b){
		chart.setDrawSeriesOnCategoryAxis(b);
	}
}/* end  of C3DPropertySet */

}
