/*
 * Item for the Effects group that addLevelStructure creates under each new level; its popup has a
 * single Info entry whose command goes to the domain pane.
 */
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

// Class to maintain a node to the tree
public class CpeEffectsItem extends CpeTreeItem {
	
	CpeEffectsItem(String l) {
		super(l);
	}

	public JPopupMenu createPopup(CpeDomainPane dp) {
		String [] menuNames = {"Info"};
		String [] commands = {"info"};

		JPopupMenu popup = new JPopupMenu();
		for (int i=0;i<=0;i++) {
			if (menuNames[i].equals("-")) popup.addSeparator();
			else {
				JMenuItem item = new JMenuItem(menuNames[i]);
				item.setActionCommand(commands[i]);
				item.addActionListener(dp);
				popup.add(item);
			}
		}
		return popup;
	}
	/**
	 * The empty body means the group adds no lines when the domain is written.
	 */
	public void writeOut(FtpModule ftp, DefaultMutableTreeNode node) {
	}
}
