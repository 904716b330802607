/*
 * Models one expression under the Always branch of the domain tree. It offers Delete and
 * Properties popup commands, which go to the domain pane, and it writes itself out as one
 * constraint line.
 */
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class CpeAlwaysItem extends CpeTreeItem {
	
	CpeAlwaysItem(String l) {
		super(l);
	}

	public JPopupMenu createPopup(CpeDomainPane dp) {
		int i;
		String [] menuNames = {"Delete","-","Properties"};
		String [] commands = {"delete","-","prop"};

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
		// The key names the expression in the line, and the label is written inside quotes as its
		// text.
		ftp.writeRemoteFile("constraint.expression(" + key + ")=\"" + label + "\"");
	}
}
