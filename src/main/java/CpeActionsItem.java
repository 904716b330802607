import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The "Actions" child of a level; its children are the level's actions.
 */
public class CpeActionsItem extends CpeTreeItem {
    
    CpeActionsItem(String text) {
        super(text);
    }

    public JPopupMenu createPopup(CpeDomainPane pane) {
        String text[] = {"Add Action","Paste"};
        String command[] = {"addact","pasteproc"};
        
        JPopupMenu pop = new JPopupMenu();
        JMenuItem item;
        // Bound 1 is the last index of both arrays.
        for (int x=0;x<=1;x++) {
            if (text[x].equals("-")) {
                pop.addSeparator();
            } else {
                item = new JMenuItem(text[x]);
                item.setActionCommand(command[x]);
                item.addActionListener(pane);
                pop.add(item);
            }
        }
        
        return pop;
    }
    
    /**
     * Writes domain-level.contains(levelKey,action) for each action, in child order, and then
     * lets the action write its process.
     */
    public void writeOut(FtpModule ftp,DefaultMutableTreeNode node,String levelKey) {
        Enumeration children = node.children();
        while (children.hasMoreElements()) {
            DefaultMutableTreeNode kid = (DefaultMutableTreeNode)
                children.nextElement();
            CpeTreeItem kidItem = (CpeTreeItem)kid.getUserObject();
            ftp.write2Relation("domain-level.contains",levelKey,kidItem.key);
            kidItem.writeOut(ftp,kid);
        }
    }
}
