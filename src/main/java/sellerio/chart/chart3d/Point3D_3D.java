/*
 * Wraps a Point3D so it can be shown as a small cube. prepare3D_3D adds a six-face box centred on
 * the point to a Space and marks the point as 3D. After that, drawPoints_3D outlines the faces and
 * setColor_3D recolours them. Every draw overload uses the given colour only to set the graphics
 * colour before framing the faces.
 */
package sellerio.chart.chart3d;

import java.awt.Color;

import sellerio.chart.CGraphics;
import sellerio.chart.Point3D;
import sellerio.chart.chart3d.lib3d.Face;
import sellerio.chart.chart3d.lib3d.Space;

public class Point3D_3D
{
    Point3D p;
    public Face faceList[];

    public Point3D_3D(Point3D point3d)
    {
        p = point3d;
    }

    public void drawPt_3D(CGraphics cgraphics)
    {
        drawPoints_3D(cgraphics, p.color);
    }

    public void drawPt_3D(CGraphics cgraphics, Point3D point3d)
    {
        drawPoints_3D(cgraphics, point3d.color);
    }

    public void drawPoints_3D(CGraphics cgraphics, Point3D point3d)
    {
        drawPoints_3D(cgraphics, point3d.color);
    }

    public void drawPoints_3D(CGraphics cgraphics, Color color)
    {
        cgraphics.setColor(color);
        // Until prepare3D_3D clears is2D, drawing only sets the colour.
        if(!p.is2D)
        {
            Space.drawFrameBox(cgraphics, faceList);
        }
    }

    public void setColor_3D(Space space, Color color)
    {
        p.color = color;
        Face.setFaceListColor(space, faceList, p.color);
    }

    public void prepare3D_3D(Space space, Color color, double d, Object obj)
    {
        // The face array is created once and reused on later calls.
        if(faceList == null)
            faceList = new Face[6];
        // The cube spans d on either side of the point on each axis. For example, point (10,20,30)
        // with d 2 gives corners (8,18,28) and (12,22,32).
        space.addBox(faceList, (float)((double)p.x - d), (float)((double)p.y - d), (float)((double)p.z - d), (float)((double)p.x + d), (float)((double)p.y + d), 
        (float)((double)p.z + d), color, true, obj);
        p.is2D = false;
    }
}
