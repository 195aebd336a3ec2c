/*
 * Trend line over chart data, built on IDataLine. The int constants name the kinds of line or fit
 * for setLineType, and setCoeff and setLineValue set the int and double values that go with it. It
 * also exposes interpolation coefficients, mean, standard deviation, min, max, a normal
 * probability and its inverse, and can draw a standard-deviation line.
 */
package sellerio.util;

import java.awt.Color;

public interface ITrendLine extends IDataLine {

    final int POLYNOMIAL = 0;

    final int EXPONENTIAL = 1;

    final int LOGARITHMIC = 2;

    final int POWER = 3;

    final int SIMPLE_AVERAGE = 4;

    final int EXPONENTIAL_AVERAGE = 5;

    final int TRIANGULAR_AVERAGE = 6;

    final int HORIZONTAL_LINE = 7;

    final int VERTICAL_LINE = 8;

    /**
     * The codes run from 0 to 9 and then jump to 17; no values in between are defined here.
     */
    final int BSPLINE=9;
    
    final int NORMAL_CURVE=17;
    
    void setCoeff(int value);

    int getCoeff();

    void setLineType(int value);

    int getLineType();

    void setLineValue(double value);

    double getLineValue();

    void setStackChartLine(boolean value);

    boolean getStackChartLine();

    double[] getInterpolateCoeffs();
    
    double getMean();
    
    double getStandardDev();
    
    void drawStandardDevLine(Color color,double value,String label);

    double getMin();
    
    double getMax();
    
    double getProbability(double x);
    
    double getInverseNorm(double p);
}
