/*
 * Shows the domain as a Swing tree, with fixed Levels, Types and Always branches under a domain
 * root, and edits it through popup menus. Each tree item builds its own popup, and the chosen
 * command comes back to actionPerformed here. That method dispatches to add, delete, cut and
 * paste, property and process methods, most of which act on the selected node. Action items are
 * linked to process editors through the shared Cpe instance. Every structural change goes through
 * the tree model, so the view is notified.
 */
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class CpeDomainPane extends JPanel implements ActionListener {
	Cpe cpe;
	/**
	 * Holds the most recent popup built for a popup trigger; it is replaced on each trigger.
	 */
	JPopupMenu popup = null;
	JTree tree = null;
	/**
	 * Insertions and removals go through this model so the JTree refreshes; changing the nodes
	 * directly would not notify the view.
	 */
	protected DefaultTreeModel treeModel;
	JScrollPane sp = null;

	/**
	 * Holds a node removed by cutProc until pasteProc puts it back; any paste attempt clears it.
	 */
	DefaultMutableTreeNode cutCopyNode = null;

	/**
	 * Tree root; newtree attaches the three fixed branches to it.
	 */
	DefaultMutableTreeNode top = new DefaultMutableTreeNode(new CpeDomainRoot("Domain: New Domain"));
	/**
	 * The three fixed branch nodes are set by newtree, and the named addLevel, addType and
	 * addAlwaysExpression overloads insert under them.
	 */
	DefaultMutableTreeNode levels = null;
	DefaultMutableTreeNode types = null;
	DefaultMutableTreeNode always = null;

	public CpeDomainPane(Cpe cpe) {
		this.cpe = cpe; 
		setLayout(new GridLayout(1,1));
		
		// newtree also sets levels, types and always, which the later add methods depend on.
		DefaultMutableTreeNode top = newtree();
		treeModel = new CpeTreeModel(top);

		tree = new JTree(treeModel);
		tree.setShowsRootHandles(true);
		tree.setRootVisible(true);
		tree.setCellRenderer(new CpeTreeRenderer());

		// A double-click on an action item opens its process or brings it forward. A popup trigger
		// selects the row under the pointer and shows its menu.
		MouseAdapter mouseAdapter = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // A value of -1 means the press missed every row, so a double-click on empty space
                // is ignored.
                int selRow = tree.getRowForLocation(e.getX(), e.getY());
		if(selRow != -1) {
		    if(e.getClickCount() == 2) {
				// Reads the current selection rather than the pressed row, so only action items
				// open a process.
				DefaultMutableTreeNode mytop = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
				CpeTreeItem cti = (CpeTreeItem)mytop.getUserObject();
				if (cti instanceof CpeActionItem)
					editProc((CpeActionItem)cti);
		    }
		}
		if(e.isPopupTrigger()){
			// Takes the closest row, so a trigger below the last row still targets a node, and
			// selects it because the menu commands act on the selection.
			tree.setSelectionRow(tree.getClosestRowForLocation(e.getX(), e.getY()));
			DefaultMutableTreeNode mytop = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
			// The node's own item decides which entries the menu has.
			popup=createPopup(mytop);			
			popup.show(tree, e.getX(),e.getY());
		}
            }
            // Some platforms report the popup trigger on the release instead of the press.
            public void mouseReleased(MouseEvent e) {
		if(e.isPopupTrigger())
			mousePressed(e);
            }
        };
		tree.addMouseListener(mouseAdapter);

	    sp = new JScrollPane(tree); 
		add(sp,"Center");
	}

	/**
	 * Inserts the new action as the first child of the selection without creating a process;
	 * editProc creates one the first time the action is edited.
	 */
	private void addAct() {
		CpeActionItem ai = new CpeActionItem("New_Action");
		DefaultMutableTreeNode	node = new DefaultMutableTreeNode(ai);
		treeModel.insertNodeInto(node, getSelectedNode(), 0);
	}
	
	/**
	 * Unlike the menu version, this creates the process right away and labels it with the name, so
	 * ai.process is set on return.
	 */
	public CpeActionItem addAct(String name, DefaultMutableTreeNode current) {
		CpeActionItem ai = new CpeActionItem(name);
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(ai);
		treeModel.insertNodeInto(node, current, 0);
		Cpe.sharedInstance().newProcess(ai);
		ai.process.setLabel(name);
		return(ai);
	}
	
	/**
	 * The Always root's popup is the only source of this command, and the popup trigger selected
	 * that root, so the expression lands under it.
	 */
	private void addAlwaysExpression() {
		CpeAlwaysItem ai = new CpeAlwaysItem("New_Expression");
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(ai);
		treeModel.insertNodeInto(node, getSelectedNode(), 0);
	}

	/**
	 * Adds under the fixed Always branch whatever the selection is.
	 */
	public void addAlwaysExpression(String name) {
		CpeAlwaysItem ai = new CpeAlwaysItem(name);
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(ai);
		treeModel.insertNodeInto(node, always, 0);
	}

	private void addInstance() {
		CpeInstanceItem ii = new CpeInstanceItem("New_Object");
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(ii);
		treeModel.insertNodeInto(node, getSelectedNode(), 0);
	}
	
	public CpeInstanceItem addInstance(String name, DefaultMutableTreeNode current) {
		CpeInstanceItem ii = new CpeInstanceItem(name);
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(ii);
		treeModel.insertNodeInto(node, current, 0);
		ii.node = node;
		return(ii);
	}

	/**
	 * Every new level gets the same four child groups from addLevelStructure.
	 */
	private void addLevel() {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(new CpeLevelsItem("New_Level"));
		treeModel.insertNodeInto(node, getSelectedNode(), 0);
		addLevelStructure(node);
	}

	public DefaultMutableTreeNode addLevel(String name) {
		DefaultMutableTreeNode node;

		node = new DefaultMutableTreeNode(new CpeLevelsItem(name));
		treeModel.insertNodeInto(node, levels, 0);
		addLevelStructure(node);
		return(node);
	}

	private void addLevelAbove() {
		// Inserting at the selected level's own index pushes that level down by one, so if the
		// selected level is at index 2, the new level takes index 2 and the old one moves to 3.
		int currentIndex = (getSelectedNode().getParent()).getIndex(getSelectedNode());
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(new CpeLevelsItem("New_Level"));
		treeModel.insertNodeInto(node, (DefaultMutableTreeNode)(getSelectedNode().getParent()), currentIndex);
		addLevelStructure(node);
	}

	private void addLevelBelow() {
		// Adding 1 puts the new level right after the selected one; an index equal to the child
		// count appends it at the end.
		int currentIndex = (getSelectedNode().getParent()).getIndex(getSelectedNode())+1;
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(new CpeLevelsItem("New_Level"));
		treeModel.insertNodeInto(node, (DefaultMutableTreeNode)(getSelectedNode().getParent()), currentIndex);
		addLevelStructure(node);
	}

	/**
	 * Each group is inserted at index 0, so adding them in reverse leaves Actions, Events,
	 * Effects, Resources from top to bottom.
	 */
	private void addLevelStructure(DefaultMutableTreeNode node) {
		DefaultMutableTreeNode temp;
		temp = new DefaultMutableTreeNode(new CpeResourcesItem("Resources"));
		treeModel.insertNodeInto(temp,node, 0);
		temp = new DefaultMutableTreeNode(new CpeEffectsItem("Effects"));
		treeModel.insertNodeInto(temp,node, 0);
		temp = new DefaultMutableTreeNode(new CpeEventsItem("Events"));
		treeModel.insertNodeInto(temp,node, 0);
		temp = new DefaultMutableTreeNode(new CpeActionsItem("Actions"));
		treeModel.insertNodeInto(temp,node, 0);
	}

	/**
	 * Nests under the selected node, so the new type becomes a child of another type or of the
	 * Types branch.
	 */
	private void addSubType() {
		CpeTypeItem ti = new CpeTypeItem("New_Type");
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(ti);
		treeModel.insertNodeInto(node, getSelectedNode(), 0);
	}

	private void addType() {
		CpeTypeItem ti = new CpeTypeItem("New_Type");
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(ti);
		treeModel.insertNodeInto(node, getSelectedNode(), 0);
	}
	
	/**
	 * Adds under the fixed Types branch and records the tree node on the returned item.
	 */
	public CpeTypeItem addType(String name) {
		CpeTypeItem ti = new CpeTypeItem(name);
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(ti);
		treeModel.insertNodeInto(node, types, 0);
		ti.node = node;
		return(ti);
	}

	/**
	 * Adds under a given parent, which is how nested types are built without a selection.
	 */
	public CpeTypeItem addType(String name, DefaultMutableTreeNode current) {
		CpeTypeItem ti = new CpeTypeItem(name);
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(ti);
		treeModel.insertNodeInto(node, current, 0);
		ti.node = node;
		return(ti);
	}

	/**
	 * Commands come from the popups the tree items build; a command with no matching branch does
	 * nothing.
	 */
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		
		if (cmd.equals("savedomain")) {
			Cpe.sharedInstance().saveDomainAs();
		} else if (cmd.equals("addlevel")) {
			addLevel();
		} else if (cmd.equals("addlevabove")) {
			addLevelAbove();
		} else if (cmd.equals("addlevbelow")) {
			addLevelBelow();
		} else if (cmd.equals("addalwaysexp")) {
			addAlwaysExpression();
		} else if (cmd.equals("addlevbelow")) {
			addLevelBelow();
		} else if (cmd.equals("addact")) {
			addAct();
		} else if (cmd.equals("addtype")) {
			addType();
		} else if (cmd.equals("addsub")) {
			addSubType();
		} else if (cmd.equals("addinst")) {
			addInstance();
		} else if (cmd.equals("delete")) {
			delItem();
		} else if (cmd.equals("editproc")) {
			editProc((CpeActionItem)(getSelectedNode().getUserObject()));
		} else if (cmd.equals("delproc")) {
			delProc((CpeActionItem)(getSelectedNode().getUserObject()));
		} else if (cmd.equals("prop")) {
			editProperties();
			// nodeChanged makes the tree repaint the edited label.
			treeModel.nodeChanged(getSelectedNode());
		} else if (cmd.equals("propinst")) {
			((CpeInstanceItem)(getSelectedNode().getUserObject()))
					.editProperties();
			treeModel.nodeChanged(getSelectedNode());
		} else if (cmd.equals("propdom")) {
			editDomainProperties();
			treeModel.nodeChanged(getSelectedNode());
		} else if (cmd.equals("cutproc")) {
			cutProc();
		} else if (cmd.equals("pasteproc")) {
			pasteProc();
		}
	}

	/**
	 * The item builds the menu with this pane as listener, so the chosen commands return to
	 * actionPerformed.
	 */
	final JPopupMenu createPopup(DefaultMutableTreeNode node) {
		return ((CpeTreeItem)node.getUserObject()).createPopup(this);
	}
	
	private void cutProc() {
		// The detached node keeps its children, so a paste restores the whole subtree.
		cutCopyNode = getSelectedNode();
		treeModel.removeNodeFromParent(getSelectedNode());
	}
	
	private void delItem() {
		treeModel.removeNodeFromParent(getSelectedNode());
	}
	
	/**
	 * Closes any open editor for the action's process before the node goes away.
	 */
	private void delProc(CpeActionItem ac) {
		if (ac.process == null) {
			treeModel.removeNodeFromParent(getSelectedNode());
		}
		else {
			// the tab and the process list go by label, which may differ from the key
			Cpe.sharedInstance().closeProcess(ac.process.label);
			treeModel.removeNodeFromParent(getSelectedNode());
		}
		// Refresh runs whether or not a process existed.
		Cpe.sharedInstance().updateRoot();
	}	

	private void editDomainProperties() {
		CpeTreeItem item;
		Object options[] = null;
		Object message[] = new Object[2];
		
		item = (CpeTreeItem)(getSelectedNode().getUserObject());
		message[0] = "Domain label:";
		message[1] = new JTextField(item.label);
		((JTextField)message[1]).setFont(Cpe.sharedInstance().defaultFont);
		options = new String[1];
		options[0] = "OK";
		
		// The dialog has only OK and its result is ignored, so closing it still applies the text
		// field.
		JOptionPane.showOptionDialog(Cpe.sharedInstance().getFrame(), message, "Property Sheet...", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		item.label = ((JTextField)message[1]).getText();
		// The save file name follows the label, so a label Blocks gives Blocks.cpd.
		Cpe.sharedInstance().fileName = ((item.label) + ".cpd");
	}

	/**
	 * The first edit of an action creates and opens its process; later edits bring the existing
	 * editor forward.
	 */
	final void editProc(CpeActionItem ai) {
		if (ai.process == null) {
			Cpe.sharedInstance().newProcess(ai);
			Cpe.sharedInstance().openProcess();
			Cpe.sharedInstance().updateRoot();
		}
		else {
			Cpe.sharedInstance().bringProcToFront(ai.process);
		}
	}

	private void editProperties() {
		CpeTreeItem item;
		Object options[] = null;
		Object message[] = new Object[2];
		
		item = (CpeTreeItem)(getSelectedNode().getUserObject());
		message[0] = "Node label:";
		message[1] = new JTextField(item.label);
		((JTextField)message[1]).setFont(Cpe.sharedInstance().defaultFont);
		options = new String[1];
		options[0] = "OK";
		
		// As with the domain dialog, the field text is applied however the dialog is closed.
		JOptionPane.showOptionDialog(Cpe.sharedInstance().getFrame(), message, "Property Sheet...", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		item.label = ((JTextField)message[1]).getText();
	}

	/**
	 * Lets the container's layout shrink the pane down to 20 by 20 pixels.
	 */
	public Dimension getMinimumSize() {
		return new Dimension(20,20);
	}

	/**
	 * Tree subclass that reports a fixed 800 by 800 preferred size whatever its contents.
	 */
	static class JDomainTree extends javax.swing.JTree {
		final private CpeDomainPane domainPane;
		
		JDomainTree(CpeDomainPane newDomainPane, javax.swing.tree.DefaultTreeModel model) {
			super(model);
			domainPane = newDomainPane;
		}

		public Dimension getPreferredSize() {
			return new Dimension(800,800);
		}
	}
	
	/**
	 * Returns null when nothing is selected; the callers that use the result as a parent, or
	 * remove it, expect a selection.
	 */
	protected DefaultMutableTreeNode getSelectedNode() {
	    TreePath selPath = tree.getSelectionPath();
	    
	    if (selPath != null) {
	    	return (DefaultMutableTreeNode)selPath.getLastPathComponent();
	    }
	    return null;
	}

	/**
	 * Must run before the named add methods, since it assigns the branch fields; each call adds
	 * another set of branches to the same root.
	 */
	protected DefaultMutableTreeNode newtree() {
		levels = new DefaultMutableTreeNode(new CpeLevelsRoot("Levels"));
		types = new DefaultMutableTreeNode(new CpeTypesRoot("Types"));
		always = new DefaultMutableTreeNode(new CpeAlwaysRoot("Always"));
		top.add(levels);
		top.add(types);
		top.add(always);
		return(top);
	}

	/**
	 * Inserts the cut node as the first child of the selection, and clearing the holder means one
	 * cut pastes at most once.
	 */
	private void pasteProc() {
		if (cutCopyNode != null) {
			treeModel.insertNodeInto(cutCopyNode,getSelectedNode(), 0);
		}
		cutCopyNode = null;
	}
}
