/*
 * Pairs a splitting face with a BunchesNode of its parallel faces and two child ConnectNodes.
 */
package sellerio.chart.chart3d.lib3d;

public class SwitchNode
{
  BunchesNode middleNode;
  ConnectNode leftNode;
  ConnectNode rightNode;
  Face face;
  public SwitchNode(Face splitFace,DList parallelFaces)
  {
    face = splitFace;
    middleNode = new BunchesNode(parallelFaces);
  }
}
