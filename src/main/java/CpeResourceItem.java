/*
 * Builds the right-click menu for one resource entry in the domain tree. The menu holds Delete, a
 * separator and Properties, and each item sends its command string to the given pane, which
 * listens for the actions.
 */
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class CpeResourceItem extends CpeTreeItem {

    CpeResourceItem(String text) {
        super(text);
        collapsedIcon = "images/collapsed.gif";
        expandedIcon  = "images/expanded.gif";
    }
    
    public JPopupMenu createPopup(CpeDomainPane pane) {
        String text[] = {"Delete","-","Properties"};
        String command[] = {"delete","-","prop"};
        
        JPopupMenu pop = new JPopupMenu();
        JMenuItem item;
        // The bound of 2 covers the three entries that both arrays share. The "-" entry becomes a
        // separator, not a menu item.
        for (int x = 0;x <= 2;x++) {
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

}
