/*
 * Computes an axis scale: the step size, min and max rounded to whole steps, step counts above and
 * below zero, the zero pixel, and the pixels-per-value factor used to map values to pixels. On
 * autoscale axes, the long `setSize` picks a step and range and writes them to the `Axis`. The
 * one-argument `setSize` then derives the counts and zero pixel from the `Axis`; non-autoscale
 * axes go straight to it. Because both paths write `stepScale`, `maxScale`, `minScale` and
 * `axisShift` back to the shared `Axis`, the `Axis` and this object stay in step.
 */
package sellerio.chart;

/** Stepsize
 *
 *
 *                             newMaxPixel
 *  ***********************************
 *                             axisShift
 *                         zeroAxis
 *
 *           newMinPixel
 */

public class StepSize {
		public Axis axis;
		public int newMaxPixel;
		public int newMinPixel;
		public int width; //pixel count
		public int totalstep; // # steps in whole axis
		public double stepsize = 1;
		/**
		 * Pixels per value unit, `width / dvalue`, or 0 when the range is empty.
		 */
		public double width_dvalue;
		public int zeroAxis; // pixel on axis that has value zero
		public int stepAbove; // # steps above 0
		public int stepBelow; // # steps below 0
		public double maxvalue = 0; // maxvalue *must* be evenly diviable by stepsize
		public double minvalue = 0; // minvalue *must* be evenly diviable by stepsize
		public double dvalue; // maxvalue - minvalue
		public double maxlimit; // max of the axis
		public double minlimit; // min of the axis

		public StepSize(Axis axis, int newMaxPixel, int newMinPixel, double maxlimit, double minlimit, int nSteps0, int nSteps1) {
			this(axis, newMaxPixel, newMinPixel, maxlimit, minlimit, nSteps0, nSteps1, false, false);
		}

		public StepSize(Axis axis, int newMaxPixel, int newMinPixel, double maxlimit, double minlimit, int nSteps0, int nSteps1, boolean addOneStepAbove) {
			this(axis, newMaxPixel, newMinPixel, maxlimit, minlimit, nSteps0, nSteps1, addOneStepAbove, false);
		}

		public StepSize(Axis axis, int newMaxPixel, int newMinPixel, double maxlimit, double minlimit, int nSteps0, int nSteps1, boolean addOneStepAbove, boolean noPadding) {
			this.axis = axis;
			this.newMaxPixel = newMaxPixel;
			this.newMinPixel = newMinPixel;
			// A non-positive lower limit switches log scale off on the `Axis` itself, since its
			// log is undefined; the change persists.
			if (minlimit <= 0)
				axis.logScale = false;
			if (axis.logScale) {
				this.maxlimit = axis.log(maxlimit);
				this.minlimit = axis.log(minlimit);
			} else {
				this.maxlimit = maxlimit;
				this.minlimit = minlimit;
			}
			width = this.newMaxPixel - this.newMinPixel;
			if (axis.autoscale) {
				setSize(axis, newMaxPixel, newMinPixel, this.maxlimit, this.minlimit, nSteps0, nSteps1, addOneStepAbove, noPadding);
			}
			else
				setSize(axis);
			// Recomputes `zeroAxis` from `axisShift`, replacing the value `setSize(Axis)` set.
			// `interpolatePixel2` takes axis units, so no log is applied here.
			zeroAxis = interpolatePixel2(axis.getAxisShift());
		}

		void setSize(Axis axis) {
			stepsize = axis.stepScale;
			maxvalue = axis.maxScale;
			minvalue = axis.minScale;
			if (maxvalue >= 0) {
				if (minvalue >= 0) {
					// With both ends non-negative, for example min 0, max 95 and step 10,
					// `stepAbove` is 10 and max becomes 100.
					stepAbove = (int) Math.ceil((maxvalue - minvalue) / stepsize);
					stepBelow = 0;
					zeroAxis = newMinPixel; // pixel on axis that has value zero
					maxvalue = stepAbove * stepsize + minvalue;
					totalstep = stepAbove;
					if (totalstep == 0)
						totalstep = 1;
				}
				else if (!axis.autoscale) {
					totalstep = (int) Math.ceil((maxvalue - minvalue) / stepsize);
					double v = minvalue;

					stepBelow = 0;

					while (v <= 0) {
						v += stepsize;
						stepBelow++;
					}
					if (totalstep == 0)
						totalstep = 1;

					maxvalue = totalstep * stepsize + minvalue;

					if (v == 0) {
						zeroAxis = newMinPixel + width * stepBelow / totalstep;
						stepAbove = totalstep - stepBelow;
					}
					else {
						zeroAxis = (int) (newMinPixel
								+ (stepBelow * width - v * width / stepsize)
									/ totalstep);
						stepAbove = totalstep + 1 - stepBelow;
					}
				}
				else {
					// Autoscale ends are snapped outward to whole steps. For example, min -12, max
					// 33 and step 10 give 2 steps below, 4 above and a range of -20..40, with zero
					// at `newMinPixel + width*2/6`.
					stepAbove = (int) Math.ceil(maxvalue / stepsize);
					stepBelow = (int) Math.ceil(-minvalue / stepsize);
					totalstep = stepAbove + stepBelow;
					if (totalstep == 0)
						totalstep = 1;

					zeroAxis = newMinPixel + width * stepBelow / totalstep;
					minvalue = -stepBelow * stepsize;
					maxvalue = stepAbove * stepsize;
				}
			} else {
				// An all-negative range has zero at or beyond the top, so zero is placed at
				// `newMaxPixel`.
				stepAbove = 0;
				stepBelow = (int) Math.ceil((maxvalue - minvalue) / stepsize);
				zeroAxis = newMaxPixel; // pixel on axis that has value zero
				minvalue = -stepBelow * stepsize + maxvalue;
				totalstep = stepBelow;
				if (totalstep == 0)
					totalstep = 1;
			}
			dvalue = maxvalue - minvalue;
			axis.stepScale = stepsize;
			axis.maxScale = maxvalue;
			axis.minScale = minvalue;
			if (axis.autoOrigin)
				calAutoOrigin();
			axis.getAxisShift();
			width_dvalue = (dvalue != 0) ? width / dvalue : 0;
		}

		/**
		 * Sets only the linear mapping used by `interpolatePixel2`; `axis` is not set here.
		 */
		public StepSize(int newMinPixel, double minvalue, double width_dvalue) {
			this.newMinPixel = newMinPixel;
			this.minvalue = minvalue;
			this.width_dvalue = width_dvalue;
		}

		void setSize(Axis ax, int newMaxPixel, int newMinPixel, double maxvalue, double minvalue, int step0, int step1) {
			setSize(ax, newMaxPixel, newMinPixel, maxvalue, minvalue, step0, step1, false, false);
		}

		/**
		 * `step0` is the maximum number of steps. `step1` sets the smallest allowed step, 10 to
		 * the power of `-step1`.
		 */
		void setSize(Axis ax, int newMaxPixel, int newMinPixel, double maxvalue, double minvalue, int step0, int step1, boolean addOneStepAbove, boolean noPadding) {
			int nSteps = (step0 == 0) ? 1 : step0;

			// Leave a 5% margin unless the range is to be kept as given
			if (!addOneStepAbove && !noPadding && !ax.autoOrigin) {
				// Adds a 5% margin; for example, max 100 becomes 105.
				if (maxvalue > 0)
					maxvalue *= 1.05;
				if (minvalue < 0)
					minvalue *= 1.05;
			}

			// With a fixed origin, the range is widened to include `axisShift`. With
			// `addOneStepAbove`, the origin instead moves up to the range minimum.
			if (!ax.autoOrigin) {
				if (ax.axisShift < minvalue) {
					if (!addOneStepAbove)
						minvalue = ax.axisShift;
					else
						ax.axisShift = minvalue;
				}
				if (ax.axisShift > maxvalue)
					maxvalue = ax.axisShift;
			} else {
				// With an automatic origin, the end nearer zero is pushed away by 1, or by 5% of
				// the span when the span is under 1, and clamped at zero.
				if (maxvalue > minvalue) {
					double v2 = 1;

					if (maxvalue - minvalue < 1)
						v2 = (maxvalue - minvalue) * .05;
					if (minvalue > 0) {
						if ((minvalue -= v2) < 0)
							minvalue = 0;
					} else if (maxvalue < 0) {
						if ((maxvalue += v2) > 0)
							maxvalue = 0;
					}
				}
			}

			// A single-value range is widened to reach zero; when both ends are 0, the else branch
			// below sets max and step to 1.
			if (maxvalue == minvalue) {
				if (minvalue > 0)
					minvalue = 0;
				else if (maxvalue < 0)
					maxvalue = 0;
			}
			if (minvalue != maxvalue) {
				double d1 = maxvalue - minvalue;
				double d2 = d1, mult = 1;

				// Scale the range (maxvalue-minvalue) into [10, 100]
				if (d1 < 10) {
					if (d1 != 0) {
						while (d1 < 10) {
							d1 *= 10;
							mult /= 10;
						}
					}
				}
				else {
					while (d1 > 100) {
						d1 /= 10;
						mult *= 10;
					}
				}

				if (nSteps == 0)
					nSteps = 1;

				// Candidate step counts run from 3 (or `nSteps` if smaller) up to `nSteps`. Raw
				// steps of 7, 9 and 11 are bumped by one and those over 12 are rounded up to a
				// multiple of 5. The step wasting the least range wins, with ties kept by the
				// fewer-step candidate; for example, d1 = 45 with `nSteps` 5 picks step 15 at i=3,
				// with zero waste.
				int i0 = nSteps >= 3 ? 3 : nSteps;

				int best = 0;
				double bestFilling = Double.MAX_VALUE;
				for (int i = i0; i <= nSteps; i++) {
					int step = (int) Math.ceil(d1 / i);

					if (step == 7 || step == 9 || step == 11)
						step++;
					else if (step > 12) {
						if (step % 5 != 0)
							step += 5 - step % 5;
					}

					double stepValue = step * mult;
					double filledSize = (int) Math.ceil(d2 / stepValue) * stepValue;
					double filling = filledSize - d2;

					if (filling < bestFilling) {
						bestFilling = filling;
						stepsize = stepValue;
					}
				}
				if (stepsize == 0)
					stepsize = 1;
			} else
				maxvalue = stepsize = 1;

			// For example, `step1` = 2 gives a minimum step of 0.01.
			double stepMin = 1.0;

			for (int k = 0; k < step1; k++)
				stepMin /= 10;

			if (stepsize < stepMin)
				stepsize = stepMin;

			ax.stepScale = stepsize;
			// Max is rounded up and min rounded down to whole multiples of the step.
			ax.maxScale = (int) Math.ceil(maxvalue / stepsize) * stepsize;
			ax.minScale = (int) Math.floor(minvalue / stepsize) * stepsize;
			this.minvalue = ax.minScale;
			this.maxvalue = ax.maxScale;
			if (addOneStepAbove)
				ax.axisShift = this.minvalue;
			if (ax.autoOrigin)
				calAutoOrigin();

			ax.getAxisShift();
			// Recomputes the step counts and zero pixel from the values just written to the
			// `Axis`.
			setSize(ax);
		}

		/**
		 * Puts the origin at 0 when the range spans zero, otherwise at the end nearer zero. When
		 * an end is exactly 0, `axisShift` is left unchanged.
		 */
		public void calAutoOrigin() {
			if (axis.minScale < 0 && axis.maxScale > 0)
				axis.axisShift = 0;
			else if (axis.maxScale < 0)
				axis.axisShift = axis.maxScale;
			else if (axis.minScale > 0)
				axis.axisShift = axis.minScale;
		}

		/**
		 * For example, with `minvalue` 0 and `width_dvalue` 2, a value of 10 maps to `newMinPixel
		 * + 20`; on a log axis the value is first converted with `axis.log`.
		 */
		public final int interpolatePixel(double dval) {
			if (axis.logScale)
				dval = axis.log(dval);
			return (int) (newMinPixel + width_dvalue * (dval - minvalue));
		}

		public final int interpolatePixel2(double dval) {
			return (int) (newMinPixel + width_dvalue * (dval - minvalue));
		}
	}
