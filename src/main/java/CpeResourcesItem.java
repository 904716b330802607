/*
 * Tree entry for the resources group. Its popup offers a single Info item that sends "info" to the
 * pane. It overrides writeOut to emit nothing, so export writes no line for it, whereas the
 * inherited version would write its label.
 */
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class CpeResourcesItem extends CpeTreeItem {
    
    CpeResourcesItem(String text) {
        super(text);
    }
    
    public JPopupMenu createPopup(CpeDomainPane pane) {
        String text[] = {"Info"};
        String command[] = {"info"};
        
        JPopupMenu pop = new JPopupMenu();
        JMenuItem item;
        // Runs once, for the single menu entry.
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
    
    // Resources write nothing out
    public void writeOut(FtpModule ftp,DefaultMutableTreeNode node) {}
}
