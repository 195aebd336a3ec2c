package sellerio.chart.chart3d.lib3d;

/** a node of a chain of face lists
 */

public class BunchesNode {
	DList vec;
	BunchesNode nextNode;

	public BunchesNode(DList vec) {
		this.vec=vec;
	}

	public void addBunches(DList vec) {
		if(nextNode!=null) {
			nextNode.addBunches(vec);
		}
		else {
			nextNode=new BunchesNode(vec);
		}
	}
}
