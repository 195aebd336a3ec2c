/*
 * Renders a horizontal or vertical reference line in a 3D chart as a thin box. prepare3DLine adds
 * six faces spanning the wall to the chart's Space, drawLine paints them, and getAbsPosition
 * projects the line's base point to window coordinates. The chart must be a Chart3D with its space
 * set before prepare3DLine or getAbsPosition runs.
 */
package sellerio.chart.chart3d;

import java.awt.Color;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.HorzVertLine;
import sellerio.chart.chart3d.lib3d.Face;
import sellerio.chart.chart3d.lib3d.Vertex;
import sellerio.util.Point_2D;

public class HorzVertLine3D extends HorzVertLine
{
    Face faceList[];

    public HorzVertLine3D(Chart chart1)
    {
        super(chart1);
    }

    public HorzVertLine3D(Chart chart1, HorzVertLine horzvertline)
    {
        super(chart1, horzvertline);
    }

    public HorzVertLine3D(Chart chart1, int i, String s)
    {
        super(chart1, i, s);
    }

    public final void setColor(Color color1)
    {
        color = color1;
        // Faces are recoloured only after prepare3DLine has created them and a space exists.
        // Otherwise only the colour field changes.
        if(faceList != null && ((Chart3D)chart).space != null)
        {
            for(int i = 0; i < faceList.length; i++)
                faceList[i].setColor(((Chart3D)chart).space, color1);

        }
    }

    public void prepare3DLine()
    {
        if(chart.mData2 == null)
            useSubvalue = false;
        int i = getThickness();
        int j = getPixelValue();
        // The box is two thicknesses thick around the pixel value. For example, pixel 100 with
        // thickness 2 gives y from 98 to 102 across the full wall width and depth. The vertical
        // case does the same along x.
        if(showHorzLine())
            ((Chart3D)chart).space.addBox(faceList = new Face[6], ((Chart3D)chart).wall_xlength, j + i, ((Chart3D)chart).wall_zlength, 0.0F, j - i, 0.0F, getColor(), true, this);
        else
        if(showVertLine())
            ((Chart3D)chart).space.addBox(faceList = new Face[6], j + i, ((Chart3D)chart).wall_ylength, ((Chart3D)chart).wall_zlength, j - i, 0.0F, 0.0F, getColor(), true, this);
    }

    protected void drawLine(CGraphics cgraphics)
    {
        // Faces are painted only when the chart's drawType is 0.
        if(faceList != null && ((Chart3D)chart).drawType == 0)
        {
            for(int i = 0; i < faceList.length; i++)
                faceList[i].draw(cgraphics, 0);

        }
    }

    protected Point_2D getAbsPosition()
    {
        int x = 0;
        int y = 0;
        int i = getPixelValue();
        int j = getThickness();
        if(showHorzLine())
        {
            x = 0;
            y = i - j;
        } else
        if(showVertLine())
        {
            x = i - j;
            y = 0;
        }
        // The point is taken at the lower edge of the box, one thickness before the pixel value.
        Vertex vertex = new Vertex(x, y, 0.0F);
        ((Chart3D)chart).space.transform(vertex);
        int screenX = vertex.screen_x;
        // The projected y is subtracted from winHeight. For example, screen_y 40 in a window 300
        // high gives 260.
        int screenY = chart.winHeight - vertex.screen_y;
        return new Point_2D(screenX, screenY);
    }
}
