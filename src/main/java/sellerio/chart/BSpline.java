/*
 * Fits an interpolating cubic B-spline through given data points and draws it in pixel space. The
 * constructor lays out knots, solves a tridiagonal system by forward elimination and back
 * substitution, and stores the control points. draw walks each knot span in steps of 0.025,
 * evaluates the basis with computeParam, and maps the results to pixels through the two StepSize
 * objects. In calculate mode it only records the last in-bounds point through setEndPoint, which
 * depends on setChartBound having been called first, because the bounds default to 0.
 */
package sellerio.chart;

public class BSpline
{
    double knot[];
    double xcontrol[];
    double ycontrol[];
    int n;
    public final double MINDOUBLE = 1.0000000000000001E-008D;
    int chartMaxX;
    int chartMaxY;
    public int endX;
    public int endY;

    // Solves the tridiagonal system for the control points of an interpolating cubic B-spline.
    public BSpline(double xs[], double ys[])
    {
        // Needs at least one point and ys at least as long as xs; empty arrays throw on xs[0].
        n = xs.length;
        knot = new double[n + 4 + 2];
        double rhsX[] = new double[n + 1];
        double rhsY[] = new double[n + 1];
        int i;
        for(i = 0; i < n - 1; i++)
        {
            rhsX[i + 1] = xs[i];
            rhsY[i + 1] = ys[i];
            // Interior knots are spaced one apart; knot[0..3] stay 0. The last value is repeated
            // so the curve ends on the final point; for n = 3 the knots are 0,0,0,0,4,5,5,5,5.
            knot[i + 4] = i + 4;
        }

        rhsX[i + 1] = xs[i];
        rhsY[i + 1] = ys[i];
        knot[i + 4] = knot[i + 3];
        knot[i + 5] = knot[i + 3];
        knot[i + 6] = knot[i + 3];
        double lower[] = new double[n + 1];
        double diag[] = new double[n + 1];
        double upper[] = new double[n + 1];
        for(int row = 1; row <= n; row++)
        {
            double d = knot[row + 3] - knot[row + 1];
            double d1 = knot[row + 3] - knot[row + 2];
            if(d != 0.0D)
            {
                double d4 = knot[row + 2] - knot[row + 1];
                double d6 = knot[row + 3] - knot[row];
                double d3 = knot[row + 4] - knot[row + 1];
                lower[row] = d6 == 0.0D ? 0.0D : (d1 * d1) / (d6 * d);
                upper[row] = d3 == 0.0D ? 0.0D : (d4 * d4) / (d3 * d);
            } else
            {
                upper[row] = 0.0D;
                lower[row] = 0.0D;
            }
            // Each row's three coefficients sum to 1.
            diag[row] = 1.0D - lower[row] - upper[row];
        }

        diag[1] += lower[1];
        if(diag[1] == 0.0D)
            diag[1] = 1.0000000000000001E-008D;
        diag[n] += upper[n];
        if(diag[n] == 0.0D)
            diag[n] = 1.0000000000000001E-008D;
        for(int row = 2; row <= n; row++)
        {
            double factor = lower[row] / diag[row - 1];
            diag[row] -= factor * upper[row - 1];
            if(diag[row] == 0.0D)
                diag[row] = 1.0000000000000001E-008D;
            rhsX[row] -= factor * rhsX[row - 1];
            rhsY[row] -= factor * rhsY[row - 1];
        }

        double unused[] = null;
        xcontrol = new double[n + 2];
        ycontrol = new double[n + 2];
        // The last control point is written twice so draw can read one slot past n; the first is
        // copied into slot 0 after back substitution for the same reason.
        xcontrol[n] = xcontrol[n + 1] = rhsX[n] / diag[n];
        ycontrol[n] = ycontrol[n + 1] = rhsY[n] / diag[n];
        for(int row = n - 1; row >= 1; row--)
        {
            xcontrol[row] = (rhsX[row] - upper[row] * xcontrol[row + 1]) / diag[row];
            ycontrol[row] = (rhsY[row] - upper[row] * ycontrol[row + 1]) / diag[row];
        }

        xcontrol[0] = xcontrol[1];
        ycontrol[0] = ycontrol[1];
    }

    // Computes the cubic B-spline basis values for parameter t within the given knot span.
    void computeParam(int span, double t, double basis[])
    {
        int first = span - 3;
        int k = first;
        for(int idx = 0; idx < 6;)
        {
            // Degree-zero step: each of six knot intervals gets 1 if t lies in it, else 0, and the
            // degree loop then raises these to cubic weights.
            basis[idx++] = t < knot[k] || t >= knot[k + 1] ? 0.0D : 1.0D;
            k++;
        }

        for(int degree = 0; degree < 3; degree++)
        {
            k = first;
            for(int idx = 0; idx < 5 - degree; idx++)
            {
                double d1 = knot[k + 2 + degree];
                double d2 = d1 - knot[k + 1];
                double d3;
                if((d3 = knot[k + degree + 1] - knot[k]) != 0.0D)
                    basis[idx] = d2 != 0.0D ? ((t - knot[k]) / d3) * basis[idx] + ((d1 - t) / d2) * basis[idx + 1] : ((t - knot[k]) / d3) * basis[idx];
                else
                    basis[idx] = d2 != 0.0D ? ((d1 - t) / d2) * basis[idx + 1] : 0.0D;
                k++;
            }

        }

        // Forces the four weights used by draw to sum to 1.
        basis[3] = 1.0D - basis[0] - basis[1] - basis[2];
    }

    public void draw(TrendLine trendline, CGraphics graphics, StepSize xStep, StepSize yStep)
    {
        // In calculate mode nothing is drawn and the curve is only sampled to find its end point.
        boolean calculateMode = trendline.calculatemode;
        int x = 0;
        int y = 0;
        double basis[] = new double[6];
        int prevX = xStep.interpolatePixel2(xcontrol[0]);
        int prevY = yStep.interpolatePixel2(ycontrol[1]);
        for(int span = 3; span < n + 2; span++)
        {
            for(double t = knot[span]; t < knot[span + 1]; t += 0.025D)
            {
                computeParam(span, t, basis);
                x = xStep.interpolatePixel2(basis[0] * xcontrol[span - 3] + basis[1] * xcontrol[span - 2] + basis[2] * xcontrol[span - 1] + basis[3] * xcontrol[span]);
                y = yStep.interpolatePixel2(basis[0] * ycontrol[span - 3] + basis[1] * ycontrol[span - 2] + basis[2] * ycontrol[span - 1] + basis[3] * ycontrol[span]);
                if(calculateMode)
                    setEndPoint(x, y);
                else
                    trendline.drawLimitLine(graphics, Integer.MIN_VALUE, Integer.MAX_VALUE, x, y, prevX, prevY);
                prevX = x;
                prevY = y;
            }

        }

    }

    public void setChartBound(int chartMaxX, int chartMaxY)
    {
        this.chartMaxX = chartMaxX;
        this.chartMaxY = chartMaxY;
    }

    /**
     * Points past either chart bound are ignored, so after draw the last sample inside the bounds
     * is what remains.
     */
    public void setEndPoint(int endX, int endY)
    {
        if(endX <= chartMaxX && endY <= chartMaxY)
        {
            this.endX = endX;
            this.endY = endY;
        }
    }
}
