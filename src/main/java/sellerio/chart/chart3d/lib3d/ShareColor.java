/*
 * Holds one mutable color, black until set, for objects to share.
 */
package sellerio.chart.chart3d.lib3d;

import java.awt.Color;

//共用颜色
public class ShareColor
{
  public ShareColor()
  {
  }

  public Color color = Color.black;

  public final void setColor(Color color)
  {
    this.color = color;
  }

}
