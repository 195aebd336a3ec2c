/*
 * Renders a trend line in a 3D chart as a thin box spanning the chart walls. compute resets the
 * error flag and builds the title. prepare3DLine adds six faces to the chart's Space for line type
 * 7, which spans x and z, or line type 8, which spans y and z, and drawLine paints them.
 * getAbsPosition projects the line's base point to window coordinates. Other line types get no
 * faces.
 */
package sellerio.chart.chart3d;

import java.awt.Color;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.DataLine;
import sellerio.chart.TrendLine;
import sellerio.chart.chart3d.lib3d.Face;
import sellerio.chart.chart3d.lib3d.Vertex;
import sellerio.util.Point_2D;

public class TrendLine3D extends TrendLine
{
    Face faceList[];

    public TrendLine3D(Chart chart1)
    {
        super(chart1);
    }

    public TrendLine3D(Chart chart1, TrendLine trendline)
    {
        super(chart1, trendline);
    }

    public TrendLine3D(Chart chart1, int i, int j, String s)
    {
        super(chart1, i, j, s);
    }

    public final void setColor(Color color1)
    {
        color = color1;
        if(faceList != null && ((Chart3D)chart).space != null)
        {
            for(int i = 0; i < faceList.length; i++)
                faceList[i].setColor(((Chart3D)chart).space, color1);

        }
    }

    public void compute()
    {
        error_data = false;
        if(chart.mData2 == null)
            useSubvalue = false;
        // For chartType 6 the title is not built, and drawLine also does nothing.
        if(chart.chartType == 6)
            return;
        makeTitle();
    }

    public void prepare3DLine()
    {
        int i = getThickness();
        int j = getLineType();
        if(j == 7)
        {
            // For bar-type charts the y position comes from getHortLineYPixel2, otherwise from
            // getHortLineYPixel. The vertical case below uses the opposite pairing. The box spans
            // k plus and minus the thickness.
            int k = DataLine.bartype(chart) ? getHortLineYPixel2() : getHortLineYPixel();
            ((Chart3D)chart).space.addBox(faceList = new Face[6], ((Chart3D)chart).wall_xlength, k + i, ((Chart3D)chart).wall_zlength, 0.0F, k - i, 0.0F, getColor(), true, this);
        } else
        if(j == 8)
        {
            // The vertical box spans l plus and minus the thickness in x, across the full wall
            // height and depth.
            int l = DataLine.bartype(chart) ? getVertLineXPixel() : getVertLineXPixel2();
            ((Chart3D)chart).space.addBox(faceList = new Face[6], l + i, ((Chart3D)chart).wall_ylength, ((Chart3D)chart).wall_zlength, l - i, 0.0F, 0.0F, getColor(), true, this);
        }
    }

    protected final void drawLine(CGraphics cgraphics)
    {
        // Drawing is skipped for chartType 6, after compute has flagged bad data, for 2D charts,
        // in calculate mode, and whenever drawType is not 0.
        if(chart.chartType == 6 || error_data)
            return;
        if(chart.is2DChart || calculatemode)
            return;
        if(faceList != null && ((Chart3D)chart).drawType == 0)
        {
            for(int i = 0; i < faceList.length; i++)
                faceList[i].draw(cgraphics, 0);

        }
    }

    protected Point_2D getAbsPosition()
    {
        float f = 0.0F;
        float f1 = 0.0F;
        int i = getThickness();
        // Uses the linetype field with absPosX and absPosY, while prepare3DLine uses getLineType
        // and the pixel getters. The point is moved one thickness toward the origin.
        if(linetype == 7)
        {
            f = 0.0F;
            f1 = absPosY - i;
        } else
        if(linetype == 8)
        {
            f = absPosX - i;
            f1 = 0.0F;
        }
        Vertex vertex = new Vertex(f, f1, 0.0F);
        ((Chart3D)chart).space.transform(vertex);
        float f2 = vertex.screen_x;
        // For example, a projected screen_y of 50 in a window 400 high gives 350.
        float f3 = chart.winHeight - vertex.screen_y;
        return new Point_2D(f2, f3);
    }
}
