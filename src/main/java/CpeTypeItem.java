import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class CpeTypeItem extends CpeTreeItem {
    
    // Keep track of our position in the tree
    public DefaultMutableTreeNode node = null;
    
    CpeTypeItem(String text) {
        super(text);
    }

    public JPopupMenu createPopup(CpeDomainPane pane) {
        String text[] = {"Add Instance","Add Subtype","Delete","-","Properties"};
        String command[] = {"addinst","addsub","delete","-","prop"};
        
        JPopupMenu pop = new JPopupMenu();
        JMenuItem item;
        // Bound 4 is the last index of both arrays; the "-" entry becomes a separator with no
        // command.
        for (int x=0;x<=4;x++) {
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
     * Writes instance names and data, subtype isa lines with their data, then one SORT line
     * listing the instance keys; subtypes recurse through their own writeOut.
     */
    public void writeOut(FtpModule ftp,DefaultMutableTreeNode node) {
        String out = "";
        int numKids = 0;
        
        // write out our node and all its children
        if (node.getChildCount() > 0) {
            Enumeration children = node.children();
            while (children.hasMoreElements()) {
                DefaultMutableTreeNode kid = (DefaultMutableTreeNode)
                    children.nextElement();
                CpeTreeItem kidItem = (CpeTreeItem)kid.getUserObject();
                // Matched by exact class name, so a subclass of CpeInstanceItem is treated as a
                // subtype.
                if ("CpeInstanceItem".equals(kidItem.getClass().getName())) {
                    // Keys are comma-joined, e.g. Obj4,Obj7 for two instances.
                    if (numKids++ == 0) out = kidItem.key;
                    else out += ","+kidItem.key;
                    // write out the name of this instance
                    ftp.writeFunctionStr("object.name",kidItem.key,kidItem.label);
                    // write out the object data
                    kidItem.writeOut(ftp,kid);
                } else {
                    // write out the subtype relationship
                    ftp.writeRemoteFile("entity.isa(\"cpo-object-"+
                                        kidItem.label+
                                        "\",\"cpo-object-"+
                                        label+ "\")");
                    // write out the object data
                    kidItem.writeOut(ftp,kid);
                }
            }
            // write out the list of instances for this type
            if (numKids > 0)
                ftp.writeRemoteFile("SORT cpo-object-\""+label+ "\"={"+out+ "}");
        }
    }
}
