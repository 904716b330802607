/*
 * Root entry for resources in the domain tree. It sets its collapsed and expanded icon paths and
 * offers a popup with one Add Resource item that sends "addres" to the pane. On export it keeps
 * the inherited writeOut, which writes its label.
 */
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class CpeResourcesRoot extends CpeTreeItem {

    CpeResourcesRoot(String text) {
        super(text);
        collapsedIcon = "images/collapsed.gif";
        expandedIcon  = "images/expanded.gif";
    }
    
    public JPopupMenu createPopup(CpeDomainPane pane) {
        String text[] = {"Add Resource"};
        String command[] = {"addres"};
        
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
}
