/*
 * Heads the Always branch of the domain tree. Its popup offers only Add Expression, which the
 * domain pane handles. Writing out lets each child expression write its own line, then emits one
 * sort line listing all their keys.
 */
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class CpeAlwaysRoot extends CpeTreeItem {
	
	CpeAlwaysRoot(String l) {
		super(l);
		collapsedIcon = "images/collapsed.gif";
		expandedIcon = "images/expanded.gif";
	}
	public JPopupMenu createPopup(CpeDomainPane dp) {
		int i;
		String [] menuNames = {"Add Expression"};
		String [] commands = {"addalwaysexp"};

		JPopupMenu popup = new JPopupMenu();
		for (i=0;i<=0;i++) {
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
		DefaultMutableTreeNode temp;
		Enumeration<?> e;
		String key2 = "";	
		CpeAlwaysItem cti;
		int count;

		// An empty branch writes nothing, not even an empty sort line.
		if (node.getChildCount() > 0) {
			count = 0;
			e = node.children();
			while (e.hasMoreElements()) {
				temp = (DefaultMutableTreeNode)e.nextElement();
				cti = (CpeAlwaysItem)temp.getUserObject();
				cti.writeOut(ftp, temp);
				// The first key starts the list and later keys get a comma in front, so children
				// with keys a and b produce {a,b}.
				if (count == 0) key2 = cti.key;
				else key2 += "," + cti.key;
				count++;
			}
			ftp.writeRemoteFile("SORT cpo-always-constraint={" + key2 + "}");
		}
	}
}
