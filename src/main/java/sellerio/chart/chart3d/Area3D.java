/*
 * A chart data area that can also be shown as a 3D box. prepare3D builds six faces in a Space from
 * the area's two corner points and leaves 2D mode; after that, setColor recolours those faces and
 * draw adds a frame around them.
 */
package sellerio.chart.chart3d;

import java.awt.Color;

import sellerio.chart.Area;
import sellerio.chart.CGraphics;
import sellerio.chart.MultiDimData;
import sellerio.chart.chart3d.lib3d.Face;
import sellerio.chart.chart3d.lib3d.Space;

public class Area3D extends Area
{
  private Face[] faceList;

  public Object getFaceList() {
	  return faceList;
  }

  public Object getFaceList(int i)
  {
    return faceList[i];
  }

  public Area3D()
  {
    super();
  }

  public Area3D(Color areaColor)
  {
    super(areaColor);
  }

  public void prepare3D(Object sp, Area area, Object owner) {
    Space space = (Space) sp;
    // The face array is allocated once and refilled on each later call.
    if (faceList == null) {
      faceList = new Face[6];
    }
    space.addBox(faceList, p1.x, p1.y, p1.z, p2.x, p2.y, p2.z,
                 area.areaColor, true,
                 owner);

    is2D = false;
  }

  public void setColor(Object sp, Color c)
  {
    areaColor = c;
    Face.setFaceListColor((Space) sp, faceList, c);
  }

  public void draw(CGraphics g, Area area, MultiDimData data)
  {
    super.draw(g, area, data);

    if (!is2D) {
      // データエリア枠の描画
      Space.drawFrameBox(g, faceList);
    }
  }

}
