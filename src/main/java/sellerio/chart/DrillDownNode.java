package sellerio.chart;

import java.applet.Applet;
import java.io.File;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import sellerio.common.client.FileInfo;
import sellerio.common.client.ServerMessage;
import sellerio.common.util.internal.IOUtil;

/**
 * Stores data for a dynamic drilldown chart node
 */
public class DrillDownNode implements Cloneable {
  
  /**
   * Directory where all drilldown files are stored. This is a hard-coded name,
   * and all files are stored to this location.
   */
  public static final String DRILLDOWN_DIR = "drilltemplates/";

  /**
   * Holds the filename of the template associated with this chart
   */
  private String filename = "";

  /**
   * Whether child filenames are built with an absolute path
   */
  private boolean useAbsolutePath = false;

  /**
   * Describes whether this drill item has been saved to the disk
   */
  private boolean saved = true;

  /**
   * Holds the template that is associated with the above file.
   */
  private Object chart = null;

  /**
   * Holds the <code>int[]</code> mapping for this drilldown chart.
   */
  private int[] mapping = new int[] {};

  public DrillDownNode() {
    this(null);
  }

  public DrillDownNode(String name) {
    this.parent = null;
    this.userObject = name;
  }

  /**
   * Return the filename of the drilldown chart
   */
  public String getFileName() {
    return filename;
  }

  /**
   * Set the filename for this drilldown chart
   */
  public void setFileName(String value) {
    if (value == null)
      filename = "";
    else
      filename = value;
  }

  /**
   * Return the column mapping for this chart
   */
  public int[] getColumnMapping() {
    return mapping;
  }

  /**
   * Set the column mapping for this chart
   */
  public void setColumnMapping(int[] value) {
    if (value != null)
      mapping = value;
  }

  /**
   * Create a new child for this node and give it a template filename that is
   * not yet in use.
   */
  public DrillDownNode createNewChild(String name) {
    DrillDownNode child = new DrillDownNode(name);
    add(child);

    /*
     * The filename is built from the root's file name (without directory and
     * extension), the child's level and this node's child count.
     */
    String rootfile = getRoot().getFileName();
    int index = rootfile.lastIndexOf("\\");
    String temp = rootfile.substring(index + 1);
    rootfile = temp;
    index = rootfile.lastIndexOf("/");
    temp = rootfile.substring(index + 1);
    
    if (temp.toUpperCase().endsWith(".CHT")) {
    	temp = temp.substring(0, temp.length() - 4);
    }

    if (temp.toUpperCase().endsWith(".TPL")) {
    	temp = temp.substring(0, temp.length() - 4);
    }

    if (temp.toUpperCase().endsWith(".XML")) {
    	temp = temp.substring(0, temp.length() - 4);
    }
    
    temp = temp.replace(' ', '_');
    String fName = DRILLDOWN_DIR + temp ;
    Applet applet = ServerMessage.getApplet();
    if (useAbsolutePath) {
	    if (!ServerMessage.useServer && applet != null) {
	        String url=IOUtil.getCodeBase(applet);
	        fName=url+fName ;      
	      }        
	      else
	        fName = IOUtil.getWorkingDirectory()+File.separator+fName;
	      
	        fName += "_lvl"+child.getLevel()+getChildCount();
    }
    else 
    fName += "_lvl"+child.getLevel()+getChildCount();
    // Append a counter until the filename is not in use.

    
         String orgName=fName;
          int i=0;
      try
      {
        while((new FileInfo(fName+".tpl")).exists())
        { 
fName=orgName+"_"+(i++);
               }
        }
        catch(Exception e) {}

    child.setFileName(fName + ".tpl");
    return child;
  }

  /**
   * Get the saved status for this template
   */
  public boolean isSaved() {
    return saved;
  }

  /**
   * Set the saved status for this template
   */
  public void setSaved(boolean value) {
    saved = value;
  }

  /**
   * Return the drilldown chart associated with this node
   */
  public Object getDrillDownChart() {
    return chart;
  }

  /**
   * Set the drilldown chart associated with this node
   */
  public void setDrillDownChart(Object value) {
    chart = value;
  }

  /**
   * Compare two drilldown nodes. Node comparison is based on filename.
   */
  public boolean equals(DrillDownNode node) {
    return getFileName().equals(node.getFileName());
  }

  public static final Enumeration EMPTY_ENUMERATION = new Enumeration() {
    public boolean hasMoreElements() {
      return false;
    }
    public Object nextElement() {
      throw new NoSuchElementException("No more elements");
    }
  };

  /**
   * this node's parent, or null if this node has no parent
   */
  protected DrillDownNode parent;

  /**
   * child nodes, may be null if this node has no children
   */
  protected Vector children;

  /**
   * optional user object
   */
  transient protected String userObject;

  private boolean selected = false;

  public void insert(DrillDownNode newChild, int childIndex) {
    if (newChild == null) {
      throw new IllegalArgumentException("new child is null");
    } else if (isNodeAncestor(newChild)) {
      throw new IllegalArgumentException("new child is an ancestor");
    }

    DrillDownNode oldParent = newChild.getParent();

    if (oldParent != null) {
      oldParent.remove(newChild);
    }
    newChild.setParent(this);
    if (children == null) {
      children = new Vector();
    }
    children.insertElementAt(newChild, childIndex);
  }

  public void remove(int childIndex) {
    DrillDownNode child = getChildAt(childIndex);
    children.removeElementAt(childIndex);
    child.setParent(null);
  }

  public void setParent(DrillDownNode newParent) {
    parent = newParent;
  }

  public DrillDownNode getParent() {
    return parent;
  }

  public DrillDownNode getChildAt(int childIndex) {
    if (children == null) {
      throw new ArrayIndexOutOfBoundsException("node has no children");
    }
    return (DrillDownNode) children.elementAt(childIndex);
  }

  public int getChildCount() {
    if (children == null) {
      return 0;
    } else {
      return children.size();
    }
  }

  public int getIndex(DrillDownNode aChild) {
    if (aChild == null) {
      throw new IllegalArgumentException("argument is null");
    }

    if (!isNodeChild(aChild)) {
      return -1;
    }

    return children.indexOf(aChild); // linear search
  }

  public Enumeration children() {
    if (children == null) {
      return EMPTY_ENUMERATION;
    } else {
      return children.elements();
    }
  }

  public boolean getAllowsChildren() {
    return true;
  }

  public void setName(String object) {
    userObject = object;
  }

  public String getName() {
    return userObject;

  }

  /**
   * Removes the subtree rooted at this node from the tree, giving this node a
   * null parent. Does nothing if this node is the root of its tree.
   */
  public void removeFromParent() {
    DrillDownNode parent = getParent();
    if (parent != null) {
      parent.remove(this);
    }
  }

  public void remove(DrillDownNode aChild) {
    if (aChild == null) {
      throw new IllegalArgumentException("argument is null");
    }

    if (!isNodeChild(aChild)) {
      throw new IllegalArgumentException("argument is not a child");
    }

    remove(getIndex(aChild)); // linear search
  }

  public void removeAllChildren() {
    for (int i = getChildCount() - 1; i >= 0; i--) {
      remove(i);
    }
  }

  public void add(DrillDownNode newChild) {
    if (newChild != null && newChild.getParent() == this)
      insert(newChild, getChildCount() - 1);
    else
      insert(newChild, getChildCount());
  }

  public boolean isNodeAncestor(DrillDownNode anotherTreeNode) {
    if (anotherTreeNode == null) {
      return false;
    }

    DrillDownNode ancestor = this;

    do {
      if (ancestor == anotherTreeNode) {
        return true;
      }
    } while ((ancestor = ancestor.getParent()) != null);

    return false;
  }

  public boolean isNodeDescendant(DrillDownNode anotherTreeNode) {
    if (anotherTreeNode == null)
      return false;

    return anotherTreeNode.isNodeAncestor(this);
  }

  public DrillDownNode getSharedAncestor(DrillDownNode aNode) {
    if (aNode == this) {
      return this;
    } else if (aNode == null) {
      return null;
    }

    int level1 = getLevel();
    int level2 = aNode.getLevel();

    if (level2 > level1) {
      return aNode.getSharedAncestor(this);
    }

    DrillDownNode node1 = this;
    DrillDownNode node2 = aNode;

    int diff = level1 - level2;
    while (diff > 0) {
      node1 = node1.getParent();
      diff--;
    }

    do {
      if (node1 == node2) {
        return node1;
      }
      node1 = node1.getParent();
      node2 = node2.getParent();
    } while (node1 != null);

    if (node1 != null || node2 != null) {
      throw new Error("nodes should be null");
    }

    return null;
  }

  public boolean isNodeRelated(DrillDownNode aNode) {
    return (aNode != null) && (getRoot() == aNode.getRoot());
  }

  public int getLevel() {
    int levels = 0;
    DrillDownNode node = this;
    while ((node = node.getParent()) != null) {
      levels++;
    }

    return levels;
  }

  public DrillDownNode getRoot() {
    DrillDownNode node = this;
    while (true) {
      DrillDownNode next = node.getParent();
      if (next != null) {
        node = next;
      } else {
        return node;
      }
    }
  }

  public boolean isRoot() {
    return getParent() == null;
  }

  public boolean isNodeChild(DrillDownNode aNode) {
    boolean retval;

    if (aNode == null) {
      retval = false;
    } else {
      if (getChildCount() == 0) {
        retval = false;
      } else {
        retval = (aNode.getParent() == this);
      }
    }

    return retval;
  }

  public DrillDownNode getFirstChild() {
    if (getChildCount() == 0) {
      throw new NoSuchElementException("node has no children");
    }
    return getChildAt(0);
  }

  public DrillDownNode getLastChild() {
    if (getChildCount() == 0) {
      throw new NoSuchElementException("node has no children");
    }
    return getChildAt(getChildCount() - 1);
  }

  public boolean isLeaf() {
    return (getChildCount() == 0);
  }

  /**
   * Returns the node's name, marked with asterisks when selected, or null if
   * this node has no name.
   */
  public String toString() {

    if (userObject == null)
      return null;

    if (selected) {
      return "** " + userObject + " **";
    } else {

      return userObject;
    }
  }

  protected Object clone() {
    DrillDownNode clone = null;
    try {
      clone = (DrillDownNode) super.clone();
      // Do not make clone a child of parent.
      clone.children = null;
      clone.parent = null;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.toString());
    }
    return clone;
  }

  public String getUserObject() {
    return userObject;
  }
  public void setSelected(boolean flag)
  {
    selected=flag;
  }
  public boolean isSelected()
  {
    return selected;
  }
}
