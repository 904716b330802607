/*
 * Drives the editor as a user would, through menus, tree popups, toolbar buttons and mouse events
 * passed straight to the panels, each test running on the event thread through the inherited rule.
 * openProcess builds a domain with one level and one action, then opens the action's process tab
 * with a simulated double-click. press paints the panel first so node boxes are laid out, then
 * aims at the begin or end edge of a box. changedRows and the replaced RepaintManager record which
 * tree rows and components the editor asks to redraw. Dialogs are answered by answer threads
 * joined after the call that opens them, and property sheets are closed by calling their action
 * method with a made-up Event. All tests share one editor, and most reset it with File > New
 * Domain.
 */
import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.RepaintManager;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The editor started as main starts it: the domain tree, a process tab and its canvas, sheets,
 * rationale, options and help. Each test begins with File > New Domain.
 */
public class EditorTest extends CpeTestSupport {

    /**
     * The single editor shared by every test in the class, created on the first start() call.
     */
    static Cpe cpe;

    /** The components whose repaint is asked for, as the RepaintManager set below hears them. */
    static final java.util.Set<Object> repaints = new java.util.HashSet<>();

    @BeforeClass
    public static void startEditor() throws Exception {
        cpe = start();
        // Installs a recording RepaintManager for the whole JVM; it still passes each region on,
        // so real painting goes ahead, and tests clear the set just before the step they check.
        RepaintManager.setCurrentManager(new RepaintManager() {
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                repaints.add(c);
                super.addDirtyRegion(c, x, y, w, h);
            }
        });
    }

    /** The rows that the domain tree's model reports changed from now on. */
    static java.util.List<Object> changedRows() {
        // Each call adds another listener to the current model and never removes it, so the
        // returned list keeps growing for as long as that model lives.
        final java.util.List<Object> rows = new java.util.ArrayList<>();
        cpe.domainPane.treeModel.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
                // A change to the root arrives with null children and the root as the path's last
                // component; otherwise the first changed child is recorded.
                rows.add(e.getChildren() == null ? e.getTreePath().getLastPathComponent() : e.getChildren()[0]);
            }
            public void treeNodesInserted(TreeModelEvent e) {}
            public void treeNodesRemoved(TreeModelEvent e) {}
            public void treeStructureChanged(TreeModelEvent e) {}
        });
        return rows;
    }

    static DefaultMutableTreeNode child(DefaultMutableTreeNode n, int i) {
        return (DefaultMutableTreeNode) n.getChildAt(i);
    }

    static String label(DefaultMutableTreeNode n) {
        // The tree's text comes from the CpeTreeItem label, not from the node itself.
        return ((CpeTreeItem) n.getUserObject()).label;
    }

    /** New Domain, a level, an action; a double-click on the action opens its process tab. */
    static CpeProcessPanel openProcess() throws Exception {
        menu("File", "New Domain");
        CpeDomainPane d = cpe.domainPane;
        // A new level gets the children Actions, Events, Effects and Resources, in that order, so
        // child 0 of level 0 is its Actions node.
        treeCommand(d.levels, "Add Level");
        DefaultMutableTreeNode actions = child(child(d.levels, 0), 0);
        treeCommand(actions, "Add Action");
        final DefaultMutableTreeNode act = child(actions, 0);
        final javax.swing.tree.TreePath path = new javax.swing.tree.TreePath(act.getPath());
        // the first click of the double-click selects the action
        d.tree.setSelectionPath(path);
        // Lays out the tree so getPathBounds returns the row's rectangle.
        d.tree.validate();
        Rectangle r = d.tree.getPathBounds(path);
        // A press 5 pixels inside the row with a click count of 2, which the tree's mouse handling
        // takes as a double-click.
        d.tree.dispatchEvent(new MouseEvent(d.tree, MouseEvent.MOUSE_PRESSED,
            System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
            r.x + 5, r.y + 5, 2, false));
        CpeActionItem ai = (CpeActionItem) act.getUserObject();
        assertNotNull(ai.process);
        // The panel exists once the double-click has opened the tab, which the non-null process
        // above shows first.
        CpeProcessPanel p = ai.process.m_panel;
        // Painted once so the Start and Finish boxes have rectangles before any press aims at
        // them.
        paint(p);
        return p;
    }

    /** Lays out the node boxes as a paint does. */
    static void paint(javax.swing.JComponent p) {
        // Paints onto an 800 by 800 off-screen image only for its side effect: every node's m_rect
        // is set.
        p.paint(new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB).createGraphics());
    }

    static CpeNode node(CpeProcess process, String label) {
        // Returns the first node whose label matches, or null if none does.
        for (Object o : process.m_nodes) {
            if (((CpeNode) o).m_lbl.equals(label)) return (CpeNode) o;
        }
        return null;
    }

    static void press(CpeProcessPanel p, CpeNode n, boolean right, boolean begin) {
        paint(p);
        // begin picks 2 pixels inside the box's left edge, otherwise 2 pixels inside its right
        // edge; with x 20 and width 60 that is 22 or 78.
        int x = begin ? n.m_rect.x + 2 : n.m_rect.x + n.m_rect.width - 2;
        // y is the node's own m_y, which lies within its box in these tests.
        MouseEvent e = mouse(p, MouseEvent.MOUSE_PRESSED, x, n.m_y, right);
        p.mousePressed(e);
        // A right press is left open so its popup can be used; a left press is followed by a
        // release at the same point, as a click.
        if (!right) p.mouseReleased(mouse(p, MouseEvent.MOUSE_RELEASED, x, n.m_y, false));
    }

    @Test
    public void startShowsWindowAndMenus() {
        assertEquals("Common Domain Editor", Cpe.frame.getTitle());
        assertTrue(Cpe.frame.isShowing());
        JMenuBar mb = cpe.menuBar;
        String names = "";
        for (int i = 0; i < mb.getMenuCount(); i++) names += mb.getMenu(i).getText() + " ";
        // Each menu name is followed by a space, which gives the trailing space in the expected
        // text.
        assertEquals("File Options Tools Help ", names);
    }

    @Test
    public void levelsAndTheirPopups() throws Exception {
        menu("File", "New Domain");
        CpeDomainPane d = cpe.domainPane;
        assertEquals("Domain: New Domain", label(d.top));
        assertEquals("Levels", label(child(d.top, 0)));
        assertEquals("Types", label(child(d.top, 1)));
        assertEquals("Always", label(child(d.top, 2)));
        treeCommand(d.levels, "Add Level");
        DefaultMutableTreeNode level = child(d.levels, 0);
        String kids = "";
        for (int i = 0; i < level.getChildCount(); i++) kids += label(child(level, i)) + " ";
        assertEquals("Actions Events Effects Resources ", kids);
        ((CpeTreeItem) level.getUserObject()).label = "Middle";
        treeCommand(level, "Add Level Above");
        treeCommand(level, "Add Level Below");
        // With one level added above and one below, Middle sits at index 1 of 3.
        assertEquals(3, d.levels.getChildCount());
        assertEquals("Middle", label(child(d.levels, 1)));
        treeCommand(child(d.levels, 0), "Delete");
        assertEquals(2, d.levels.getChildCount());
        // Recording starts here so only the rename below can add this row.
        java.util.List<Object> changed = changedRows();
        // The Properties dialog's first text field holds the name; the thread fills it in, then
        // presses OK.
        Thread t = answer("OK", dlg -> find(dlg, JTextField.class).setText("Strategic_Planning"));
        treeCommand(level, "Properties");
        t.join();
        assertEquals("Strategic_Planning", label(level));
        // the row is redrawn with its new label at once
        assertTrue(changed.contains(level));
    }

    @Test
    public void rootPropertiesAndSave() throws Exception {
        menu("File", "New Domain");
        CpeDomainPane d = cpe.domainPane;
        java.util.List<Object> changed = changedRows();
        // Renaming the root also names the file, Mars.cpd, as checked below.
        Thread t = answer("OK", dlg -> find(dlg, JTextField.class).setText("Mars"));
        treeCommand(d.top, "Properties");
        t.join();
        assertEquals("Mars", label(d.top));
        assertTrue(changed.contains(d.top));
        assertEquals("Mars.cpd", cpe.fileName);
        treeCommand(d.top, "Save Domain");
        assertTrue(cpe.ftpDlg.isShowing());
        assertEquals("FTP/File Save...", cpe.ftpDlg.getTitle());
        ((javax.swing.JButton) find(cpe.ftpDlg, "Cancel")).doClick(0);
        assertNull(cpe.ftpDlg);
        // a file picked with the browse button is a local file
        CpeFileFTPDialog f = new CpeFileFTPDialog("File", 'S', d.tree);
        f.m_ftp.setSelected(true);
        // The chooser opened by "..." gets an absolute file set on it before its OK is pressed.
        Thread b = answer("OK", dlg -> find(dlg, javax.swing.JFileChooser.class)
            .setSelectedFile(new java.io.File("Mars.cpd").getAbsoluteFile()));
        ((javax.swing.JButton) find(f, "...")).doClick(0);
        b.join();
        assertTrue(f.m_local.isSelected());
        // closed by its window button, the next Open gets its own dialog
        treeCommand(d.top, "Save Domain");
        // Closing through the window button must leave ftpDlg in a state where the next Open
        // builds a dialog with its own title and the current tree.
        cpe.ftpDlg.dispatchEvent(new java.awt.event.WindowEvent(cpe.ftpDlg,
            java.awt.event.WindowEvent.WINDOW_CLOSING));
        menu("File", "Open Domain...");
        assertEquals("FTP/File Open...", cpe.ftpDlg.getTitle());
        assertSame(cpe.domainPane.tree, cpe.ftpDlg.tree);
        ((javax.swing.JButton) find(cpe.ftpDlg, "Cancel")).doClick(0);
    }

    @Test
    public void typesInstancesAndAlways() throws Exception {
        menu("File", "New Domain");
        CpeDomainPane d = cpe.domainPane;
        treeCommand(d.types, "Add Type");
        DefaultMutableTreeNode type = child(d.types, 0);
        treeCommand(type, "Add Instance");
        // The subtype lands at index 0 and the instance added before it moves to index 1.
        treeCommand(type, "Add Subtype");
        assertEquals("New_Type", label(child(type, 0)));
        DefaultMutableTreeNode inst = child(type, 1);
        assertTrue(inst.getUserObject() instanceof CpeInstanceItem);
        java.util.List<Object> changed = changedRows();
        // The instance sheet's first text field takes the name, and its first check box makes the
        // instance a resource.
        Thread t = answer("OK", dlg -> {
            JTextField f = find(dlg, JTextField.class);
            f.setText("truck1");
            find(dlg, javax.swing.JCheckBox.class).setSelected(true);
        });
        treeCommand(inst, "Properties");
        t.join();
        CpeInstanceItem ii = (CpeInstanceItem) inst.getUserObject();
        assertEquals("truck1", ii.label);
        assertTrue(ii.isResource);
        assertTrue(changed.contains(inst));
        // Deleting the subtype leaves the instance as the only child.
        treeCommand(child(type, 0), "Delete");
        assertEquals(1, type.getChildCount());

        treeCommand(d.always, "Add Expression");
        assertEquals("New_Expression", label(child(d.always, 0)));
        // Expressions are renamed through the same first-text-field dialog.
        t = answer("OK", dlg -> find(dlg, JTextField.class).setText("at(truck1,depot)"));
        treeCommand(child(d.always, 0), "Properties");
        t.join();
        assertEquals("at(truck1,depot)", label(child(d.always, 0)));
        treeCommand(child(d.always, 0), "Delete");
        assertEquals(0, d.always.getChildCount());
    }

    @Test
    public void actionOpensProcessTabWithToolbarAndCanvas() throws Exception {
        CpeProcessPanel p = openProcess();
        assertEquals(1, cpe.tabbedPane.getTabCount());
        assertEquals(p.process.label, cpe.tabbedPane.getTitleAt(0));
        JInternalFrame f = p.frame;
        assertTrue(f.isShowing());
        assertTrue(f.getContentPane() instanceof CpeChildPane);
        // Counts every component of the toolbar, including any separators, not only buttons.
        assertEquals(16, find(f.getContentPane(), JToolBar.class).getComponentCount());
        assertNotNull(node(p.process, "Start"));
        assertNotNull(node(p.process, "Finish"));
        // A new process already links Start to Finish, giving one edge.
        assertEquals(1, p.process.m_edges.size());

        // Cut and Paste move the action to another level's Actions.
        CpeDomainPane d = cpe.domainPane;
        DefaultMutableTreeNode actions = child(child(d.levels, 0), 0);
        DefaultMutableTreeNode act = child(actions, 0);
        treeCommand(act, "Cut");
        assertEquals(0, actions.getChildCount());
        treeCommand(actions, "Paste");
        // Paste puts back the same node object that Cut took out.
        assertEquals(act, child(actions, 0));
        // a second Edit Process brings the open tab to the front
        treeCommand(act, "Edit Process");
        // Edit Process on an action whose tab is open adds no second tab.
        assertEquals(1, cpe.tabbedPane.getTabCount());
        treeCommand(act, "Delete");
        assertEquals(0, cpe.tabbedPane.getTabCount());
    }

    @Test
    public void canvasAndNodePopups() throws Exception {
        CpeProcessPanel p = openProcess();
        CpeProcess proc = p.process;
        // right-click on the empty canvas
        p.mousePressed(mouse(p, MouseEvent.MOUSE_PRESSED, 100, 150, true));
        // Cleared here so only the command below can add the panel.
        repaints.clear();
        choose(proc.popup, "Add Activity");
        CpeNode act = node(proc, "act1");
        assertNotNull(act);
        // drawn at once, not at the next click
        assertTrue(repaints.contains(p));
        // The new activity adds one edge to the Start-Finish link already there, giving 2.
        assertEquals(2, proc.m_edges.size());
        p.mousePressed(mouse(p, MouseEvent.MOUSE_PRESSED, 100, 150, true));
        choose(proc.popup, "Add Dummy");
        // Node names share one counter: act1 came first, so the dummy is Dummy2.
        CpeNode dummy = node(proc, "Dummy2");
        assertTrue(dummy instanceof CpeSpecialNode);
        // The dummy is placed at the x of the right press that opened the popup.
        assertEquals(100, dummy.m_x);
        p.mousePressed(mouse(p, MouseEvent.MOUSE_PRESSED, 60, 200, true));
        choose(proc.popup, "Add Text");
        p.textDlg.txtName.setText("a note");
        // Calls the dialog's action method directly with an OK event, as its button would.
        p.textDlg.action(new Event(p.textDlg.btnOK, Event.ACTION_EVENT, "OK"), "OK");
        assertEquals("a note", ((CpeText) proc.m_text.elementAt(0)).m_lbl);

        // node popup: a before link from the dummy's end to act1's begin
        press(p, dummy, true, false);
        choose(proc.popup, "Add Before Link");
        press(p, act, false, true);
        // locateEdge takes from-label, from-begin flag, to-label, to-begin flag, so this finds
        // Dummy2's end to act1's begin.
        CpeEdge e = proc.locateEdge("Dummy2", false, "act1", true);
        assertNotNull(e);
        assertFalse(e instanceof CpeEqEdge);
        press(p, dummy, true, true);
        choose(proc.popup, "Add Equals Link");
        press(p, act, false, true);
        assertTrue(proc.locateEdge("Dummy2", true, "act1", true) instanceof CpeEqEdge);

        // The thread presses OK in the first dialog shown with an OK button, the one the next
        // command opens.
        Thread t = answer("OK", null);
        press(p, act, true, true);
        choose(proc.popup, "Delete Expansion");
        t.join();

        press(p, act, true, true);
        choose(proc.popup, "Properties");
        assertTrue(proc.m_sheet.isShowing());
        proc.m_sheet.action(new Event(proc.m_sheet.btnCancel, Event.ACTION_EVENT, "Cancel"), "Cancel");

        press(p, dummy, true, true);
        choose(proc.popup, "Delete Node");
        assertNull(node(proc, "Dummy2"));
        // Deleting Dummy2 takes its before and equals links with it, leaving 4 - 2 = 2 edges.
        assertEquals(2, proc.m_edges.size());

        // rubber band around act1 selects it and the links it touches; Delete Selection cuts it
        proc.deselectAll();
        // The drag from 1,1 to 300 down and 30 past act1's x encloses act1 but not Finish.
        p.mousePressed(mouse(p, MouseEvent.MOUSE_PRESSED, 1, 1, false));
        p.mouseDragged(mouse(p, MouseEvent.MOUSE_DRAGGED, act.m_x + 30, 300, false));
        p.mouseReleased(mouse(p, MouseEvent.MOUSE_RELEASED, act.m_x + 30, 300, false));
        assertTrue(act.m_selected);
        assertFalse(node(proc, "Finish").m_selected);
        // drag moves the selection
        int x = act.m_x;
        p.mousePressed(mouse(p, MouseEvent.MOUSE_PRESSED, act.m_x, act.m_y, false));
        p.mouseDragged(mouse(p, MouseEvent.MOUSE_DRAGGED, act.m_x + 7, act.m_y, false));
        // The release is at the old x, yet the node keeps the 7 pixels gained in the drag.
        p.mouseReleased(mouse(p, MouseEvent.MOUSE_RELEASED, act.m_x, act.m_y, false));
        assertEquals(x + 7, act.m_x);
        // a right-button drag moves nothing
        p.mousePressed(mouse(p, MouseEvent.MOUSE_PRESSED, act.m_x, act.m_y, true));
        // The popup opened by the right press is hidden first so the drag goes to the panel.
        proc.popup.setVisible(false);
        p.mouseDragged(mouse(p, MouseEvent.MOUSE_DRAGGED, act.m_x + 7, act.m_y, true));
        assertEquals(x + 7, act.m_x);
        p.mousePressed(mouse(p, MouseEvent.MOUSE_PRESSED, 300, 300, true));
        // Delete Selection removes act1 with both links that touch it, leaving no edges, and keeps
        // act1 in the clipboard list cpNodes.
        choose(proc.popup, "Delete Selection");
        assertNull(node(proc, "act1"));
        assertEquals(0, proc.m_edges.size());
        assertTrue(cpe.cpNodes.contains(act));
    }

    @Test
    public void toolbarButtons() throws Exception {
        CpeProcessPanel p = openProcess();
        CpeProcess proc = p.process;
        JToolBar bar = find(p.frame.getContentPane(), JToolBar.class);
        ((javax.swing.JButton) find(bar, "Activity")).doClick(0);
        ((javax.swing.JButton) find(bar, "Activity")).doClick(0);
        CpeNode a1 = node(proc, "act1");
        CpeNode a2 = node(proc, "act2");
        // The second activity from the toolbar is placed at x 20.
        assertEquals(20, a2.m_x);
        ((javax.swing.JButton) find(bar, "Dummy")).doClick(0);
        // The counter has reached 3 after act1 and act2.
        assertNotNull(node(proc, "Dummy3"));
        ((javax.swing.JButton) find(bar, "Text")).doClick(0);
        assertTrue(p.textDlg.isShowing());
        p.textDlg.action(new Event(p.textDlg.btnCancel, Event.ACTION_EVENT, "Cancel"), "Cancel");
        // Repainted so the boxes of the new nodes are laid out before the presses below.
        paint(p);

        // links from the selected node to a clicked one
        a2.m_selected = true;
        ((javax.swing.JButton) find(bar, "Before")).doClick(0);
        press(p, a1, false, true);
        assertNotNull(proc.locateEdge("act2", false, "act1", true));
        proc.deselectAll();
        a2.m_selected = true;
        ((javax.swing.JButton) find(bar, "Equal")).doClick(0);
        // Here the press is on act1's end, so the equals link joins the two ends.
        press(p, a1, false, false);
        assertTrue(proc.locateEdge("act2", false, "act1", false) instanceof CpeEqEdge);

        // alignments over act1 and act2
        proc.deselectAll();
        a1.m_selected = true;
        a2.m_selected = true;
        a1.m_y = 40;
        a2.m_y = 90;
        ((javax.swing.JButton) find(bar, "Top")).doClick(0);
        assertEquals(40, a2.m_y);
        a2.m_y = 90;
        ((javax.swing.JButton) find(bar, "Bottom")).doClick(0);
        assertEquals(90, a1.m_y);
        a1.m_x = 100;
        a2.m_x = 20;
        ((javax.swing.JButton) find(bar, "Center")).doClick(0);
        assertEquals(60, a1.m_x);
        assertEquals(60, a2.m_x);
        a2.m_x = 200;
        // Left and Right work on box edges, so each is painted before the click for fresh boxes
        // and after it for the result.
        paint(p);
        ((javax.swing.JButton) find(bar, "Left")).doClick(0);
        paint(p);
        assertEquals(a1.m_rect.x, a2.m_rect.x);
        a2.m_x = 200;
        paint(p);
        ((javax.swing.JButton) find(bar, "Right")).doClick(0);
        paint(p);
        assertEquals(a1.m_rect.x + a1.m_rect.width, a2.m_rect.x + a2.m_rect.width);

        // copy, cut and paste
        ((javax.swing.JButton) find(bar, "Copy")).doClick(0);
        // Copy puts both selected nodes in cpNodes.
        assertEquals(2, cpe.cpNodes.size());
        ((javax.swing.JButton) find(bar, "Cut")).doClick(0);
        assertNull(node(proc, "act1"));
        ((javax.swing.JButton) find(bar, "Paste")).doClick(0);
        // Paste brings back both nodes under their old labels.
        assertNotNull(node(proc, "act1"));
        assertNotNull(node(proc, "act2"));

        // expand and up with nothing to show; properties of one node opens the node sheet
        proc.deselectAll();
        node(proc, "act1").m_selected = true;
        ((javax.swing.JButton) find(bar, "Expand")).doClick(0);
        ((javax.swing.JButton) find(bar, "Up")).doClick(0);
        ((javax.swing.JButton) find(bar, "Properties")).doClick(0);
        assertTrue(proc.m_sheet.isShowing());
        proc.m_sheet.action(new Event(proc.m_sheet.btnCancel, Event.ACTION_EVENT, "Cancel"), "Cancel");
        // with nothing selected, a selection is asked for
        proc.deselectAll();
        // With nothing selected, Before shows a message; the thread answers it with OK.
        Thread t = answer("OK", null);
        ((javax.swing.JButton) find(bar, "Before")).doClick(0);
        t.join();
        // Link drawing is not entered when no node is selected.
        assertFalse(proc.m_linkDrawing);
    }

    @Test
    public void nodeAndProcessSheets() throws Exception {
        CpeProcessPanel p = openProcess();
        CpeProcess proc = p.process;
        proc.addActivity();
        CpeNode act = node(proc, "act1");
        // Set directly, as a press on the node would set it.
        p.m_hitNode = act;
        proc.showNodePropertyDialog();
        CpeNodePropertyDialog ns = proc.m_sheet;
        ns.txtName.setText("Load\ntruck");
        ns.txtPattern.setText("load ?truck");
        // Choice index 2 becomes status 2.
        ns.m_status.select(2);
        ns.action(new Event(ns.btnOK, Event.ACTION_EVENT, "OK"), "OK");
        assertEquals("Load\ntruck", act.m_lbl);
        assertEquals("load ?truck", act.pattern);
        assertEquals(2, act.m_status);
        // OK drops the node sheet, so the next showNodePropertyDialog builds a new one.
        assertNull(proc.m_sheet);

        proc.showProcessPropertyDialog();
        CpeProcPropertyDialog ps = proc.processSheet;
        assertEquals(proc.label, ps.txtName.getText());
        ps.txtName.setText("Deliver");
        ps.expands.setText("deliver ?x");
        ((javax.swing.JRadioButton) find(ps, "Begin-End")).setSelected(true);
        ps.condList.addElement("at ?x depot");
        ps.effList.addElement("at ?x home");
        ps.action(new Event(ps.btnOK, Event.ACTION_EVENT, "OK"), "OK");
        // Renaming the process renames both its tab and its action's tree item.
        assertEquals("Deliver", cpe.tabbedPane.getTitleAt(0));
        assertEquals("Deliver", proc.actionItem.label);
        assertEquals("deliver ?x", proc.expands);
        assertNotNull(node(proc, "Begin"));
        assertNotNull(node(proc, "End"));
        // opened again, the sheet shows what was kept, and OK keeps each entry once
        proc.showProcessPropertyDialog();
        ps = proc.processSheet;
        assertEquals("deliver ?x", ps.expands.getText());
        assertTrue(((javax.swing.JRadioButton) find(ps, "Begin-End")).isSelected());
        ps.action(new Event(ps.btnOK, Event.ACTION_EVENT, "OK"), "OK");
        // OK on the reopened sheet, with no edits, still leaves one precondition, not two.
        assertEquals(1, proc.preconditions.size());
        assertEquals("at ?x home", proc.effects.elementAt(0));
        proc.showProcessPropertyDialog();
        ps = proc.processSheet;
        ((javax.swing.JRadioButton) find(ps, "Start-Finish")).setSelected(true);
        // Start-Finish chosen, then Cancel: the flag keeps the Begin-End choice.
        ps.action(new Event(ps.btnCancel, Event.ACTION_EVENT, "Cancel"), "Cancel");
        assertFalse(proc.startFinishFlag);
    }

    @Test
    public void rationaleFrame() throws Exception {
        CpeProcessPanel p = openProcess();
        p.mousePressed(mouse(p, MouseEvent.MOUSE_PRESSED, 150, 150, true));
        // Edit Rationale adds the rationale panel at the end of the main panel's process panels.
        choose(p.process.popup, "Edit Rationale");
        assertTrue(p.process.hasRationale);
        CpeRationPanel r = (CpeRationPanel) p.mainPanel.processPanels.lastElement();
        assertEquals("Rationale", r.frame.getTitle());
        JToolBar bar = find(r.frame.getContentPane(), JToolBar.class);
        // Counts every toolbar component, separators included.
        assertEquals(19, bar.getComponentCount());
        ((javax.swing.JButton) find(bar, "Question")).doClick(0);
        ((javax.swing.JButton) find(bar, "Option")).doClick(0);
        ((javax.swing.JButton) find(bar, "Criteria")).doClick(0);
        CpeRation ration = r.process;
        CpeNode q = ration.locateNode("Question1");
        CpeNode o = ration.locateNode("Option2");
        assertTrue(q instanceof CpeQNode);
        assertTrue(o instanceof CpeONode);
        assertTrue(ration.locateNode("Criteria3") instanceof CpeCNode);
        o.m_x = 150;
        // Spread apart so their boxes do not overlap; the paint below lays them out.
        ration.locateNode("Criteria3").m_x = 250;
        paint(r);
        // a link from the selected question to the option
        q.m_selected = true;
        ((javax.swing.JButton) find(bar, "Link")).doClick(0);
        // A left press on the option's begin ends the link started from the selected question.
        r.mousePressed(mouse(r, MouseEvent.MOUSE_PRESSED, o.m_rect.x + 2, o.m_y, false));
        assertTrue(ration.locateEdge("Question1", false, "Option2", true) instanceof CpeQOEdge);
        ration.deselectAll();
        o.m_selected = true;
        ((javax.swing.JButton) find(bar, "Positive")).doClick(0);
        CpeNode c = ration.locateNode("Criteria3");
        r.mousePressed(mouse(r, MouseEvent.MOUSE_PRESSED, c.m_rect.x + 2, c.m_y, false));
        assertTrue(ration.locateEdge("Option2", false, "Criteria3", true) instanceof CpePosEdge);
        ration.deselectAll();
        o.m_selected = true;
        ((javax.swing.JButton) find(bar, "Negative")).doClick(0);
        // A press on the end of the criterion box ends this link there, so the negative link goes
        // to its end.
        r.mousePressed(mouse(r, MouseEvent.MOUSE_PRESSED, c.m_rect.x + c.m_rect.width - 2, c.m_y, false));
        assertTrue(ration.locateEdge("Option2", false, "Criteria3", false) instanceof CpeNegEdge);
        ration.deselectAll();
        c.m_selected = true;
        ((javax.swing.JButton) find(bar, "Equal")).doClick(0);
        r.mousePressed(mouse(r, MouseEvent.MOUSE_PRESSED, q.m_rect.x + 2, q.m_y, false));
        // The exact class is compared, so a subclass of CpeEqEdge would not pass.
        assertEquals(CpeEqEdge.class, ration.locateEdge("Criteria3", false, "Question1", true).getClass());
        // the node popup's before link that follows is a plain link again
        ration.deselectAll();
        paint(r);
        r.mousePressed(mouse(r, MouseEvent.MOUSE_PRESSED, q.m_rect.x + q.m_rect.width - 2, q.m_y, true));
        choose(ration.popup, "Add Before Link");
        r.mousePressed(mouse(r, MouseEvent.MOUSE_PRESSED, c.m_rect.x + 2, c.m_y, false));
        // The toolbar's Equal mode must not stay set: the popup's before link gives a CpeQOEdge.
        assertEquals(CpeQOEdge.class, ration.locateEdge("Question1", false, "Criteria3", true).getClass());

        // its own popup and sheets; a popup command is drawn at once
        r.mousePressed(mouse(r, MouseEvent.MOUSE_PRESSED, 500, 600, true));
        // Cleared so only the Add Activity command can add the panel.
        repaints.clear();
        choose(ration.popup, "Add Activity");
        assertTrue(repaints.contains(r));
        r.mousePressed(mouse(r, MouseEvent.MOUSE_PRESSED, 300, 300, true));
        choose(ration.popup, "Properties");
        CpeRatProcPropertyDialog ps = ration.processSheet;
        assertTrue(ps.isShowing());
        ps.txtName.setText("Why");
        // OK on the sheet renames the rationale process.
        ps.action(new Event(ps.btnOK, Event.ACTION_EVENT, "OK"), "OK");
        assertEquals("Why", ration.label);
        // Cancel keeps nothing: the sheet opened again shows the process's own name and lists
        ration.showProcessPropertyDialog();
        ps = ration.processSheet;
        ps.txtName.setText("Because");
        ps.reqList.addElement("cheap");
        // Cancel after editing the name and the requirement list keeps none of it.
        ps.action(new Event(ps.btnCancel, Event.ACTION_EVENT, "Cancel"), "Cancel");
        ration.showProcessPropertyDialog();
        ps = ration.processSheet;
        assertEquals("Why", ps.txtName.getText());
        // The reopened sheet shows the stored name and an empty requirement list.
        assertEquals(0, ps.reqList.size());
        ps.action(new Event(ps.btnOK, Event.ACTION_EVENT, "OK"), "OK");
        assertEquals("Why", ration.label);
        paint(r);
        // A right press at the question's own point opens its node popup.
        r.mousePressed(mouse(r, MouseEvent.MOUSE_PRESSED, q.m_x, q.m_y, true));
        choose(ration.popup, "Properties");
        CpeRatNodePropertyDialog ns = ration.m_sheet;
        ns.txtName.setText("Which truck?");
        ns.action(new Event(ns.btnOK, Event.ACTION_EVENT, "OK"), "OK");
        assertEquals("Which truck?", q.m_lbl);
        // a right-button drag moves nothing
        paint(r);
        q.m_selected = true;
        int qx = q.m_x;
        r.mousePressed(mouse(r, MouseEvent.MOUSE_PRESSED, q.m_x, q.m_y, true));
        // Hidden so the right-button drag that follows reaches the panel.
        ration.popup.setVisible(false);
        r.mouseDragged(mouse(r, MouseEvent.MOUSE_DRAGGED, q.m_x + 7, q.m_y, true));
        assertEquals(qx, q.m_x);
        ((javax.swing.JButton) find(bar, "Text")).doClick(0);
        r.textDlg.txtName.setText("why not");
        r.textDlg.action(new Event(r.textDlg.btnOK, Event.ACTION_EVENT, "OK"), "OK");
        // Toolbar text, filled in and confirmed, adds one text to the rationale.
        assertEquals(1, ration.m_text.size());
    }

    @Test
    public void optionsAndHelp() throws Exception {
        menu("Options", "Java Look and Feel (Emerald)");
        assertEquals("Emerald", cpe.currentUI);
        menu("Options", "Java Look and Feel (Khaki)");
        assertEquals("Khaki", cpe.currentUI);
        menu("Options", "Java Look and Feel (Metal)");
        assertEquals("Metal", cpe.currentUI);
        // After Metal the menu bar again has the default Metal theme's menu colour, not that of a
        // theme chosen before.
        assertEquals(new javax.swing.plaf.metal.DefaultMetalTheme().getMenuBackground().getRGB(),
            cpe.menuBar.getBackground().getRGB());
        // Alt+L anywhere in the main window toggles timer logging
        boolean logging = javax.swing.Timer.getLogTimers();
        // Passes Alt+L through the key bindings as if the message area had focus.
        javax.swing.SwingUtilities.processKeyBindings(new java.awt.event.KeyEvent(cpe.messageArea,
            java.awt.event.KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
            java.awt.event.InputEvent.ALT_DOWN_MASK, java.awt.event.KeyEvent.VK_L, 'l'));
        assertEquals(!logging, javax.swing.Timer.getLogTimers());
        menu("Options", "Debugging");
        assertTrue(cpe.debugFlag);
        // Debugging flips the flag on each press.
        menu("Options", "Debugging");
        assertFalse(cpe.debugFlag);
        menu("Help", "About");
        assertTrue(cpe.aboutBox.isShowing());
        ((javax.swing.JButton) find(cpe.aboutBox, "OK")).doClick(0);
        assertFalse(cpe.aboutBox.isShowing());
    }

    /** A right press on a row that is not selected shows that row's menu; so does the message area. */
    @Test
    public void rightClicksShowTheMenuOfWhatIsClicked() {
        menu("File", "New Domain");
        CpeDomainPane d = cpe.domainPane;
        assertNull(d.tree.getSelectionPath());
        d.tree.validate();
        Rectangle r = d.tree.getPathBounds(new javax.swing.tree.TreePath(d.levels.getPath()));
        // Nothing is selected, yet a right press on the Levels row opens that row's popup.
        d.tree.dispatchEvent(mouse(d.tree, MouseEvent.MOUSE_PRESSED, r.x + 5, r.y + 5, true));
        assertTrue(d.popup.isVisible());
        choose(d.popup, "Add Level");
        assertEquals(1, d.levels.getChildCount());
        d.popup.setVisible(false);
        // where the trigger comes with the release, as Java 17 delivers it on Windows
        r = d.tree.getPathBounds(new javax.swing.tree.TreePath(d.types.getPath()));
        // A release with no button mask and the popup-trigger flag set, the form that comes when
        // the trigger arrives with the release.
        d.tree.dispatchEvent(new MouseEvent(d.tree, MouseEvent.MOUSE_RELEASED,
            System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
        assertTrue(d.popup.isVisible());
        choose(d.popup, "Add Type");
        assertEquals(1, d.types.getChildCount());
        d.popup.setVisible(false);

        cpe.messageArea.setText("old");
        // A right click on the message area opens its own popup.
        cpe.messageArea.dispatchEvent(mouse(cpe.messageArea, MouseEvent.MOUSE_CLICKED, 5, 5, true));
        assertTrue(cpe.messageArea.popup.isVisible());
        choose(cpe.messageArea.popup, "Clear Window");
        assertEquals("", cpe.messageArea.getText());
        cpe.messageArea.popup.setVisible(false);
    }

    @Test
    public void logoffClearsTheDomainAndLogsOnAgain() throws Exception {
        openProcess();
        // The thread presses OK in the first dialog with an OK button that Logoff opens.
        Thread t = answer("OK", null);
        menu("File", "Logoff");
        t.join();
        assertNull(cpe.domainPane);
        assertEquals(0, cpe.tabbedPane.getTabCount());
        assertNotNull(cpe.menuBar);
        // After logoff the menu bar is still in place, again a child of the editor.
        assertEquals(cpe, cpe.menuBar.getParent());
    }

    @Test
    public void helpContentsOpensAndHides() {
        menu("Help", "Contents");
        assertTrue(cpe.helpBox.isShowing());
        ((javax.swing.JButton) find(cpe.helpBox, "OK")).doClick(0);
        assertFalse(cpe.helpBox.isShowing());
        // A second Contents after the box was hidden shows it again.
        menu("Help", "Contents");
        assertTrue(cpe.helpBox.isShowing());
        ((javax.swing.JButton) find(cpe.helpBox, "OK")).doClick(0);
    }

    @Test
    public void closeProcessClosesTheChosenTab() throws Exception {
        CpeProcessPanel p = openProcess();
        // The thread checks that the dialog's Choice already holds the open process, then presses
        // OK.
        Thread t = answer("OK", dlg -> assertEquals(p.process.label,
            find(dlg, java.awt.Choice.class).getSelectedItem()));
        menu("File", "Close Process...");
        t.join();
        assertEquals(0, cpe.tabbedPane.getTabCount());
        assertEquals(0, cpe.processPanelList.size());
    }

    @Test
    public void treeDrawsSelectionInYellow() {
        menu("File", "New Domain");
        javax.swing.JTree tree = cpe.domainPane.tree;
        assertTrue(tree.getCellRenderer() instanceof CpeTreeRenderer);
        java.awt.Component c = tree.getCellRenderer().getTreeCellRendererComponent(
            tree, cpe.domainPane.levels, true, false, false, 1, false);
        c.setSize(150, 20);
        BufferedImage im = new BufferedImage(150, 20, BufferedImage.TYPE_INT_RGB);
        c.paint(im.createGraphics());
        // The pixel at 100,10 lies in the row's background, which is yellow when the row is
        // selected.
        assertEquals(java.awt.Color.yellow.getRGB(), im.getRGB(100, 10));
    }

    @Test
    public void nodeVariablesAreKeptOnce() throws Exception {
        CpeProcessPanel p = openProcess();
        p.process.addActivity();
        p.m_hitNode = node(p.process, "act1");
        p.process.showNodePropertyDialog();
        CpeNodePropertyDialog ns = p.process.m_sheet;
        // Tab 1 of the node sheet holds the variables.
        assertEquals("Variables", ns.tab.getTitleAt(1));
        ns.varInput.setText("?truck");
        ((javax.swing.JButton) find(ns, "Add")).doClick(0);
        ns.action(new Event(ns.btnOK, Event.ACTION_EVENT, "OK"), "OK");
        p.process.showNodePropertyDialog();
        ns = p.process.m_sheet;
        // The second sheet shows the one variable already kept, and OK stores it again without
        // doubling it.
        assertEquals(1, ns.varList.size());
        ns.action(new Event(ns.btnOK, Event.ACTION_EVENT, "OK"), "OK");
        assertEquals("[?truck]", p.m_hitNode.variables.toString());
    }

    @Test
    public void rationaleSheetsKeepEachEntryOnce() throws Exception {
        CpeProcessPanel p = openProcess();
        p.process.editRationale();
        CpeRationPanel r = (CpeRationPanel) p.mainPanel.processPanels.lastElement();
        // Set as a popup press would set it, before a question is added through the process.
        r.process.popupPoint = new java.awt.Point(50, 50);
        r.process.addQuestion();
        r.m_hitNode = r.process.locateNode("Question1");
        // Entries are added only in the first pass; the second pass reopens each sheet and presses
        // OK with no edits.
        for (int i = 0; i < 2; i++) {
            r.process.showNodePropertyDialog();
            CpeRatNodePropertyDialog ns = r.process.m_sheet;
            if (i == 0) ns.varList.addElement("?why");
            ns.action(new Event(ns.btnOK, Event.ACTION_EVENT, "OK"), "OK");
            r.process.showProcessPropertyDialog();
            CpeRatProcPropertyDialog ps = r.process.processSheet;
            if (i == 0) ps.effList.addElement("decided");
            if (i == 0) ((javax.swing.JRadioButton) find(ps, "Begin-End")).doClick(0);
            ps.action(new Event(ps.btnOK, Event.ACTION_EVENT, "OK"), "OK");
        }
        assertEquals("[?why]", r.m_hitNode.variables.toString());
        assertEquals("[decided]", r.process.effects.toString());
        // Begin-End chosen in the first pass leaves startFinishFlag false.
        assertFalse(r.process.startFinishFlag);
    }

    @Test
    public void motifSwitchesTheLookAndWindowsIsDisabledHere() {
        menu("Options", "Motif Look and Feel");
        // The Motif item switches the look and feel to the one named CDE/Motif.
        assertEquals("CDE/Motif", javax.swing.UIManager.getLookAndFeel().getName());
        assertEquals("Motif", cpe.currentUI);
        menu("Options", "Windows Style Look and Feel");
        // The Windows item leaves Motif in place.
        assertEquals("CDE/Motif", javax.swing.UIManager.getLookAndFeel().getName());
        menu("Options", "Java Look and Feel (Metal)");
        assertEquals("Metal", javax.swing.UIManager.getLookAndFeel().getName());
        // Menu 1 is Options; every item there whose label starts with Windows must be disabled.
        for (java.awt.Component c : cpe.menuBar.getMenu(1).getMenuComponents()) {
            if (c instanceof javax.swing.JMenuItem
                && ((javax.swing.JMenuItem) c).getText().startsWith("Windows")) {
                assertFalse(c.isEnabled());
            }
        }
    }
}
