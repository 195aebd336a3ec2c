/*
 * Point_3D with integer screen coordinates; the Space constructor also registers the new vertex
 * with that space.
 */
package sellerio.chart.chart3d.lib3d;

import sellerio.util.Point_3D;

/**
 * 一个顶点
 */
public class Vertex extends Point_3D

{

  public Vertex() {

  }

  public Vertex(float x,float y,float z) {
    super(x,y,z);
  }

  public Vertex(float x,float y,float z,Space space) {
    super(x,y,z);
    space.addVertex(this);
  }

  public Vertex(Vertex copyer) {
    super(copyer);
    this.screen_x = copyer.screen_x;
    this.screen_y = copyer.screen_y;
  }

  public Vertex(Point_3D p3d)
  {
    super(p3d);
  }

  /**
   * Copies the coordinates and screen position but, unlike the Space constructor, adds the copy to
   * no space.
   */
  public Vertex copy() {
    Vertex copyer = new Vertex(this.getX(),this.getY(),this.getZ());
    copyer.screen_x=this.screen_x;
    copyer.screen_y=this.screen_y;
    return copyer;
  }

  public int screen_x, screen_y;
}
