package sellerio.common.util.internal;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * XMLDefaultTreeNode: base node of the condition tree of an XML file query.
 * The condition parser builds XMLOperatorNode (AND/OR, two children) and
 * XMLConditionNode (leaf comparison) nodes on it; the user object is the node
 * name. getChildAt returns this type so that the tree can be walked directly.
 */
public class XMLDefaultTreeNode extends DefaultMutableTreeNode {

	public XMLDefaultTreeNode(String name) {
		super(name);
	}

	public XMLDefaultTreeNode getChildAt(int index) {
		return (XMLDefaultTreeNode) super.getChildAt(index);
	}
}
