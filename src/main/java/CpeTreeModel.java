/*
 * Tree model in which an in-place edit renames the node's existing item rather than replacing its
 * user object. The new text becomes the item's label, then listeners hear that the node changed
 * and the whole tree is reloaded.
 */
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CpeTreeModel extends DefaultTreeModel {

    public CpeTreeModel(TreeNode root) {
        super(root);
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
        DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)path.
            getLastPathComponent();
        // Every edited node must hold a CpeTreeItem. Any other user object fails this cast.
        CpeTreeItem treeItem = (CpeTreeItem)dmtn.getUserObject();
        treeItem.label = (String)newValue;
        nodeChanged(dmtn);
        reload();
    }

}
