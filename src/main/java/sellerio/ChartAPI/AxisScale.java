package sellerio.ChartAPI;

import sellerio.chart.Chart;

public class AxisScale
{
	
	private double min,max,step;

   /**
    * Constructor of class AxisScale.
    * <p>
    * @param min minimum value of the axis range
    * @param max maximum value of the axis range
    * @param step stepsize of the axis label
    */
   public AxisScale(double min, double max, double step)
   {
      if (max < min) {
         this.min = max;
         this.max = min;
      } else {
         this.min = min;
         this.max = max;
      }

      if (step > (this.max - this.min)) {
         this.step = this.max - this.min;
      } else {
         this.step = step;
      }
   }

   void set(Chart ch, int ax)
   {
      if (step <= 0) return;

      ch.setAxisScale(ax, min, max, step);
   }

	/**
    * Get minimum value.
    * <P>
    * @return return minimum value
    */
	public double getMin() {
		return min;
	}

   /**
    * Get maximum value.
    * <P>
    * @return return maximum value
    */
	public double getMax() {
		return max;
	}

   /**
    * Get stepsize.
    * <P>
    * @return return stepsize
    */
	public double getStepsize() {
		return step;
	}

   /**
    * Set minimum value.
    * <P>
    * @param min minimum value
    */
	public void setMin(double min) {
		this.min = min;
	}

   /**
    * Set maximum value.
    * <P>
    * @param max maximum value
    */
	public void setMax(double max) {
		this.max = max;
	}

   /**
    * Set stepsize.
    * <P>
    * @param stepsize stepsize
    */
	public void setStepsize(double stepsize) {
		this.step = stepsize;
	}
}
