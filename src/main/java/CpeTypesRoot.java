/*
 * Root of the types tree. Its popup offers Add Type, which sends "addtype" to the pane. On export
 * it walks each direct child type and writes a statement declaring that type a subtype of
 * cpo-activity-relatable-object. It then lets the child write out its own subtypes and instances.
 */
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class CpeTypesRoot extends CpeTreeItem {
    
    CpeTypesRoot(String text) {
        super(text);
        collapsedIcon = "images/collapsed.gif";
        expandedIcon  = "images/expanded.gif";
    }
    
    public JPopupMenu createPopup(CpeDomainPane pane) {
        String text[] = {"Add Type"};
        String command[] = {"addtype"};
        
        JPopupMenu pop = new JPopupMenu();
        JMenuItem item;
        for (int x = 0;x <= 0;x++) {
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
     * Children are handled in tree order, and each declaration comes just before that type's own
     * output. For example, a type labelled Car yields
     * entity.isa("cpo-object-Car","cpo-activity-relatable-object") followed by its subtree.
     */
    public void writeOut(FtpModule ftp,DefaultMutableTreeNode node) {
        // write out all the child nodes
        if (node.getChildCount() > 0) {
            Enumeration children = node.children();
            while (children.hasMoreElements()) {
                DefaultMutableTreeNode kid = (DefaultMutableTreeNode)
                    children.nextElement();
                // Every direct child must hold a CpeTypeItem. Any other user object fails this
                // cast with ClassCastException.
                CpeTypeItem kidItem = (CpeTypeItem) kid.getUserObject();
                // write out the declaration for this type
                ftp.writeRemoteFile("entity.isa(\"cpo-object-"+
                                    kidItem.label+
                                    "\",\"cpo-activity-relatable-object\")");
                // write out the subtypes/instances
                kidItem.writeOut(ftp,kid);
            }
        }
    }
}
