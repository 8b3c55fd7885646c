package data;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class SubcktTreeModel extends DefaultTreeModel {
  public SubcktTreeModel(TreeNode n) {
     super(n);
  }

  /**
   * The node's user object must be a SubcktListData and newValue a String, otherwise the casts
   * throw.
   */
  public void valueForPathChanged(TreePath path, Object newValue) {

    DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)path.getLastPathComponent();

    // On an edit, the new value becomes the subckt name
    // stored in the user object of the node.
    SubcktListData nData= (SubcktListData) (aNode.getUserObject()); 
    nData.SetSubcktName((String)newValue);
    // Notifies listeners that the node has changed
    nodeChanged(aNode); 
  }
}
