package sellerio.chart.chart3d.lib3d;

/** holds the front and back chains of face lists around a splitting face
 */

public class ConnectNode {
	SwitchNode splitNode;
	BunchesNode frontNode;
	BunchesNode backNode;

	public ConnectNode() {
	}

	public void addFront(DList vec) {
		BunchesNode node=frontNode;
		frontNode=new BunchesNode(vec);
		frontNode.nextNode=node;
	}

	public void addBack(DList vec) {
		if(backNode!=null)
			backNode.addBunches(vec);
		else
			backNode=new BunchesNode(vec);
	}

	public void addMiddle(Face f,DList front) {
		splitNode=new SwitchNode(f,front);
	}
}
