/*
 * Tree item for one domain level, with collapsed and expanded icons and a popup for adding a level
 * above or below, deleting and editing properties. A level node's first child is its actions node.
 * getAction returns that node, and writeOut writes the level's label and number lines and then
 * passes the level key to that child's CpeActionsItem.
 */
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Item for a levels item
 */

public class CpeLevelsItem extends CpeTreeItem {

    CpeLevelsItem(String txt)
    {
        super(txt);
        this.collapsedIcon = "images/collapsed.gif";
        this.expandedIcon = "images/expanded.gif";
    }

    /**
     * Creates the popup menu for this item
     */
    public JPopupMenu createPopup(CpeDomainPane pane)
    {
        String captions[] = {"Add Level Above","Add Level Below",
                "Delete","-","Properties"};
        String actions[] = {"addlevabove","addlevbelow","delete",
                "-","prop"};
        JPopupMenu popup = new JPopupMenu();

        // The bound 4 is the last index of both five-entry arrays, so it must change whenever they
        // change.
        for (int x=0;x<=4;x++)
        {
            if (captions[x].equals("-"))
                popup.addSeparator();
            else
            {
                JMenuItem menuitem = new JMenuItem(captions[x]);
                menuitem.setActionCommand(actions[x]);
                menuitem.addActionListener(pane);
                popup.add(menuitem);
            }
        }
        return popup;
    }

    /**
     * Return only the first child for actions
     */

    public DefaultMutableTreeNode getAction(DefaultMutableTreeNode parent)
    {
        // Stays null when the level has no children, and that null is what getAction returns.
        DefaultMutableTreeNode child = null;
        Enumeration children = parent.children();
        int c = 0;

        // The c < 1 guard stops after the first child, so any later children are ignored.
        while (children.hasMoreElements() && c < 1) {
            child = (DefaultMutableTreeNode)children.nextElement();
            c++;
        }
        return child;
    }

    /**
     * Writes out the branches to the remote file
     * and call the Child node
     */

    public void writeOut(FtpModule ftp, DefaultMutableTreeNode parent, int count)
    {
        // For key L1 and label Plan this writes domain-level.label(L1)="Plan".
        ftp.writeRemoteFile("domain-level.label(" + this.key + ")=\"" + this.label + "\"");
        // count is the position the caller assigns. CpeLevelsRoot passes 0 for its first level, 1
        // for the next, and so on.
        ftp.writeRemoteFile("domain-level.number(" + this.key + ")=" + count);

        Enumeration children = parent.children();
        int c = 0;

        while (children.hasMoreElements() && c < 1) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)children.nextElement();
            // The first child must hold a CpeActionsItem, or this cast throws ClassCastException.
            CpeActionsItem actionsInfo = (CpeActionsItem)child.getUserObject();
            actionsInfo.writeOut(ftp, child, this.key);
            c++;
        }
    }
}
