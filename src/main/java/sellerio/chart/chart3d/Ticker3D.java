/*
 * Places axis tick marks in 3D space. modify turns the tick points into pairs of Space vertices: a
 * tick start in vertex and an end 35 units away in vertex2, plus label anchors in vertexlabel for
 * a z axis outside xyz charts. select and drawLine use the vertices' projected screen positions,
 * and copy3DptsArray writes label positions back into a Point3D array. The three-argument modify
 * clears vertex and vertex2, which is why the five-argument version calls it first and then
 * rebuilds them.
 */
package sellerio.chart.chart3d;

import sellerio.chart.Axis;
import sellerio.chart.CGraphics;
import sellerio.chart.Line;
import sellerio.chart.Point3D;
import sellerio.chart.Ticker;
import sellerio.chart.chart3d.lib3d.Space;
import sellerio.chart.chart3d.lib3d.Vertex;

public class Ticker3D extends Ticker
{
    public Vertex vertex[];
    public Vertex vertex2[];
    /**
     * Filled only for a z axis outside xyz charts; it is not cleared by the three-argument modify.
     */
    Vertex vertexlabel[];

    public Ticker3D(Axis axis)
    {
        super(axis);
    }

    public void modify(Object aobj[], Object obj, Point3D apoint3d[], boolean flag, boolean flag1)
    {
        Space space = (Space)obj;
        modify(aobj, apoint3d, flag);
        xyzchart = flag1;
        if(axis.orient == 2 && !flag1)
        {
            // For a z axis outside xyz charts, ticks sit midway between neighbouring points, so n
            // points give n-1 ticks but n label anchors. For example, points at z 0 and 40 give
            // one tick at z 20.
            vertex = new Vertex[apoint3d.length - 1];
            vertex2 = new Vertex[vertex.length];
            vertexlabel = new Vertex[apoint3d.length];
            int i = 0;
            for(i = 0; i < vertex.length; i++)
            {
                vertex[i] = new Vertex(apoint3d[i].x, apoint3d[i].y, (apoint3d[i].z + apoint3d[i + 1].z) / 2, space);
                // Each tick end is dropped 35 units in y at the tick's midpoint z.
                vertex2[i] = new Vertex(apoint3d[i].x, apoint3d[i].y - 35, vertex[i].z, space);
                vertexlabel[i] = new Vertex(apoint3d[i].x, apoint3d[i].y, apoint3d[i].z, space);
            }

            // After the loop, i equals n-1, so this adds the last point's label anchor.
            vertexlabel[i] = new Vertex(apoint3d[i].x, apoint3d[i].y, apoint3d[i].z, space);
        } else
        {
            vertex = new Vertex[apoint3d.length];
            vertex2 = new Vertex[apoint3d.length];
            for(int j = 0; j < apoint3d.length; j++)
            {
                vertex[j] = new Vertex(apoint3d[j].x, apoint3d[j].y, apoint3d[j].z, space);
                // The tick end is offset by 35 units: down in y for orient 0 and 2, left in x for
                // orient 1. For any other orient it goes right in x, or up in y when reversexlabel
                // is set.
                switch(axis.orient)
                {
                case 0:
                    vertex2[j] = new Vertex(apoint3d[j].x, apoint3d[j].y - 35, apoint3d[j].z, space);
                    break;

                case 1:
                    vertex2[j] = new Vertex(apoint3d[j].x - 35, apoint3d[j].y, apoint3d[j].z, space);
                    break;

                case 2:
                    vertex2[j] = new Vertex(apoint3d[j].x, (apoint3d[j].y - 35), apoint3d[j].z, space);
                    break;

                default:
                    if(!axis.reversexlabel)
                        vertex2[j] = new Vertex(apoint3d[j].x + 35, apoint3d[j].y, apoint3d[j].z, space);
                    else
                        vertex2[j] = new Vertex(apoint3d[j].x, apoint3d[j].y + 35, apoint3d[j].z, space);
                    break;
                }
            }

        }
    }

    public void modify(Object aobj[], Point3D apoint3d[], boolean flag)
    {
        super.modify(aobj, apoint3d, flag);
        vertex2 = null;
        vertex = null;
    }

    public void copy3DptsArray(CGraphics cgraphics, Point3D apoint3d[])
    {
        if(vertex != null)
        {
            // Loops to the base length field rather than the array sizes. Z-axis labels come from
            // vertexlabel and sit 20 pixels lower in y; all others come from the tick ends.
            for(int i = 0; i < length; i++)
                if(axis.orient == 2 && !xyzchart)
                {
                    apoint3d[i].x = vertexlabel[i].screen_x;
                    // Y is flipped against the graphics height. For example, height 400 with
                    // screen_y 100 gives 280 here, or 300 in the branch below.
                    apoint3d[i].y = cgraphics.height - vertexlabel[i].screen_y - 20;
                } else
                {
                    apoint3d[i].x = vertex2[i].screen_x;
                    apoint3d[i].y = cgraphics.height - vertex2[i].screen_y;
                }

        }
    }

    public final boolean select(CGraphics cgraphics, int i, int j)
    {
        if(!showline)
            return false;
        if(vertex != null)
        {
            for(int k = 0; k < vertex.length; k++)
                if(Line.pickLine(vertex[k].screen_x, vertex[k].screen_y, vertex2[k].screen_x, vertex2[k].screen_y, i, j))
                    return true;

            return false;
        } else
        {
            return false;
        }
    }

    public void drawLine(CGraphics cgraphics, int i, int j, int k, Point3D apoint3d[])
    {
        // k must index an existing tick. i, j and the point array are not used.
        if(showline && vertex != null && k < vertex.length)
        {
            cgraphics.g.setColor(color);
            cgraphics.g.drawLine(vertex[k].screen_x, vertex[k].screen_y, vertex2[k].screen_x, vertex2[k].screen_y);
        }
    }

    /**
     * Does nothing. Ticks are drawn by the Point3D overload above.
     */
    public void drawLine(CGraphics cgraphics, int i, int j, int k, int l)
    {
    }
}
