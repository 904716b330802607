/*
 * Base user object for domain tree nodes. It holds the shown label, a key taken from a shared
 * counter and icon paths. By default it has no popup and exports just its label.
 */
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class CpeTreeItem {

    String label;
    String key;
    public String collapsedIcon;
    public String expandedIcon;

    CpeTreeItem(String text) {
        label = text;
        // The counter's value is taken before it is incremented, so the first item gets key Obj0
        // and the next gets Obj1.
        key = "Obj" + Cpe.sharedInstance().objectCount++;
    }
    
    public JPopupMenu createPopup(CpeDomainPane pane) {
        return null;
    }
    
    public String toString() {
        return label;
    }
    
    public void writeOut(FtpModule ftp,DefaultMutableTreeNode node) {
        ftp.writeRemoteFile(label);
    }

}
