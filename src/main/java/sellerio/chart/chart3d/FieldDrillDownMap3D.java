/*
 * Writes field drill-down image-map areas for a 3D chart. A node whose object is a Face is
 * rendered as a polygon area whose points are the face's four projected screen vertices.
 */
package sellerio.chart.chart3d;

import java.io.PrintWriter;
import java.util.Vector;

import sellerio.chart.FieldDrillDownMap;
import sellerio.chart.ImageMapNode;
import sellerio.chart.chart3d.lib3d.Face;

public class FieldDrillDownMap3D extends FieldDrillDownMap
{
    public FieldDrillDownMap3D(String s, Vector vector)
    {
        super(s, vector);
    }

    public boolean isInstanceofFace(ImageMapNode imagemapnode, String s, PrintWriter printwriter)
    {
        if(imagemapnode.obj instanceof Face)
        {
            Face face = (Face)imagemapnode.obj;
            // Vertices are listed v1 to v4 as x,y pairs, giving eight coordinates. A false return
            // signals that the node was not a Face and nothing was printed.
            printwriter.println("<area " + s + " shape=\"poly\" coords=\"" + face.v1.screen_x + "," + face.v1.screen_y + "," + face.v2.screen_x + "," + 
            face.v2.screen_y + "," + face.v3.screen_x + "," + face.v3.screen_y + "," + 
            face.v4.screen_x + "," + face.v4.screen_y + "\"" + "/>");
            return true;
        } else
        {
            return false;
        }
    }
}
