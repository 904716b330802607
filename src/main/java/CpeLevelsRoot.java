/*
 * Root tree item for the levels branch, whose popup offers only Add Level. writeOut writes each
 * child level in tree order with its zero-based position and then one SORT line listing the level
 * keys in that order.
 */
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Item for a levels root
 */

public class CpeLevelsRoot extends CpeTreeItem {

    CpeLevelsRoot(String txt)
    {
        super(txt);
    }

    /**
     * Creates the popup menu for this item
     */
    public JPopupMenu createPopup(CpeDomainPane pane)
    {
        String captions[] = {"Add Level"};
        String actions[] = {"addlevel"};
        JPopupMenu popup = new JPopupMenu();
        int x=0;
        int max=0;

        // With max 0 the loop runs once and builds the single Add Level item.
        for (x=0;x<=max;x++)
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
     * Writes out the branches to the remote file
     * and call the Child node
     */

    public void writeOut(FtpModule ftp, DefaultMutableTreeNode parent)
    {
        String keylist = "";
        // A root with no levels writes nothing, not even an empty SORT line.
        if (parent.getChildCount() > 0)
        {
            int count=0;
            Enumeration children = parent.children();
            while (children.hasMoreElements())
            {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode)
                    children.nextElement();
                // Every child must hold a CpeLevelsItem, or this cast throws ClassCastException.
                CpeLevelsItem levinfo = (CpeLevelsItem)child.getUserObject();
                levinfo.writeOut(ftp, child, count);
                // For levels with keys L1, L2 and L3 this builds L1,L2,L3, which gives SORT
                // cpo-domain-level={L1,L2,L3}.
                if (count == 0)
                    keylist = levinfo.key;
                else
                    keylist = keylist + "," + levinfo.key;
                count++;
            }
            ftp.writeRemoteFile("SORT cpo-domain-level={" + keylist + "}");
        }
    }
}
