/*
 * Item for the Events group created under each new level; its popup offers one Add Event entry
 * whose command goes to the domain pane.
 */
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class CpeEventsItem extends CpeTreeItem {
	
	CpeEventsItem(String l) {
		super(l);
	}

	public JPopupMenu createPopup(CpeDomainPane dp) {
		String [] menuNames = {"Add Event"};
		String [] commands = {"addevent"};

		JPopupMenu  popup = new JPopupMenu();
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
	 * Writes nothing, so the group contributes no output lines.
	 */
	public void writeOut(FtpModule ftp, DefaultMutableTreeNode node) {
	}
}
