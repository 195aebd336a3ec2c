/*
 * Builds and draws a chart grid as 3D line segments. set creates two Line3D objects per grid point
 * in the Space, with their direction chosen by orient. draw(CGraphics, boolean, int) paints a
 * strided subset of those lines. setColor keeps the lines in step with the grid colour, and select
 * hit-tests them against screen coordinates. lineList stays null until set runs, so select, draw
 * and the line recolouring do nothing before then.
 */
package sellerio.chart.chart3d;

import java.awt.Color;
import java.util.Date;

import sellerio.chart.CGraphics;
import sellerio.chart.Grid;
import sellerio.chart.Point3D;
import sellerio.chart.chart3d.lib3d.Line3D;
import sellerio.chart.chart3d.lib3d.Space;
import sellerio.chart.chart3d.lib3d.Vertex;

public class Grid3D extends Grid
{
    /**
     * Holds the lines as pairs: each grid point's two lines sit at consecutive indices 2n and
     * 2n+1.
     */
    public Line3D lineList[];

    public Grid3D(int i, boolean flag)
    {
        super(i, flag);
    }

    public void setColor(Color color)
    {
        super.setColor(color);
        if(lineList != null)
        {
            for(int i = 0; i < lineList.length; i++)
                lineList[i].setColor(color);

        }
    }

    public boolean select(CGraphics cgraphics, int i, int j)
    {
        // A hidden grid never reports a hit. Otherwise the first line within picking distance
        // returns true.
        if(!bshow)
            return false;
        if(lineList != null)
        {
            for(int k = 0; k < lineList.length; k++)
                if(lineList[k].pickLine(i, j))
                    return true;

            return false;
        } else
        {
            return false;
        }
    }

    public void set(Object obj, Point3D apoint3d[], int i, int j)
    {
        // Two lines per point fill the array exactly. i and j are the far ends of the lines along
        // the grid's other two axes.
        lineList = new Line3D[apoint3d.length * 2];
        Space space = (Space)obj;
        int l = 0;
        // For orient 1, at each point's y, one line runs along z to j and one along x to i, both
        // starting at x 0, z 0.
        if(orient == 1)
        {
            for(int i1 = 0; i1 < apoint3d.length; i1++)
            {
                int k1 = apoint3d[i1].y;
                Vertex vertex = new Vertex(0.0F, k1, 0.0F, space);
                Vertex vertex1 = new Vertex(0.0F, k1, j, space);
                Vertex vertex3 = new Vertex(i, k1, 0.0F, space);
                lineList[l++] = new Line3D(vertex, vertex1, color);
                lineList[l++] = new Line3D(vertex, vertex3, color);
            }

        } else
        if(orient == 0)
        {
            // For orient 0, at each point's x, one line runs up y to i and one runs along z to j.
            for(int l1 = 0; l1 < apoint3d.length; l1++)
            {
                int i2 = apoint3d[l1].x;
                Vertex vertex2 = new Vertex(i2, 0.0F, 0.0F, space);
                Vertex vertex4 = new Vertex(i2, i, 0.0F, space);
                Vertex vertex6 = new Vertex(i2, 0.0F, j, space);
                lineList[l++] = new Line3D(vertex2, vertex4, color);
                lineList[l++] = new Line3D(vertex2, vertex6, color);
            }

        } else
        {
            // For any other orient, at each point's z, one line runs from x i back to x 0, and the
            // second continues from there up y to j.
            for(int l2 = 0; l2 < apoint3d.length; l2++)
            {
                int i3 = apoint3d[l2].z;
                Vertex vertex5 = new Vertex(i, 0.0F, i3, space);
                Vertex vertex7 = new Vertex(0.0F, 0.0F, i3, space);
                Vertex vertex8 = new Vertex(0.0F, j, i3, space);
                lineList[l++] = new Line3D(vertex5, vertex7, color);
                lineList[l++] = new Line3D(vertex7, vertex8, color);
            }

        }
    }

    /**
     * Does nothing. This grid paints through the boolean overload below.
     */
    public void draw(CGraphics cgraphics, int i, int j)
    {
    }

    public void draw(CGraphics cgraphics, boolean flag, int i)
    {
        cgraphics.setColor(color);
        if(bshow && lineList != null)
        {
            // A start index of 0 or 1 picks the first or second line of each pair, and the step of
            // 2*i skips whole pairs. For example, flag true with i 2 draws indices 1, 5, 9 and so
            // on.
            for(int j = flag ? 1 : 0; j < lineList.length; j += 2 * i)
                lineList[j].draw(cgraphics.g);

        }
    }

    public void draw(CGraphics cgraphics, int i, int j, int k, boolean flag, Date date, int l, Object aobj[])
    {
    }
}
