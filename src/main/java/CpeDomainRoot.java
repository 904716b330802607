/*
 * Item for the domain root of the tree. Its popup offers Save Domain and Properties, and writing
 * out emits the domain definition header line.
 */
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class CpeDomainRoot extends CpeTreeItem {
	
	CpeDomainRoot(String l) {
		super(l);
	}

	public JPopupMenu createPopup(CpeDomainPane dp) {
		int i;
		String [] menuNames = {"Save Domain","-","Properties"};
		String [] commands = {"savedomain","-","propdom"};

		JPopupMenu popup = new JPopupMenu();
		for (i=0;i<=2;i++) {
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
	public void writeOut(FtpModule ftp, DefaultMutableTreeNode node) {
		// Spaces in the label become underscores, so My Domain is written as My_Domain.
		ftp.writeRemoteFile("%define-domain(" + (label).replace(' ','_') + ")");
	}
}
