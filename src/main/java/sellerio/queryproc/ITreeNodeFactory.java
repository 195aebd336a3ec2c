/*
 * Builds a tree node from a level's info and a collation key.
 */
package sellerio.queryproc;

public interface ITreeNodeFactory
{
	ATreeNode createATreeNode(TreeLevelInfo info, ICollationKey key)
			throws Exception;
}
