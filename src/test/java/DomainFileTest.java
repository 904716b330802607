/*
 * Round-trips domain files through FtpModule's local read and write calls, using in-memory streams
 * in place of files. open resets the shared editor with newDomain and reads a stream into the
 * domain tree. save writes the tree to a buffer, in mode 'S' for the domain file or 'E' for Task
 * Formalism, and returns the text. describe flattens the tree and each action's process into text,
 * sorting the parts whose order does not matter, so two loads of one domain compare as equal
 * strings. The editor is started once in startEditor, and each test begins from a fresh domain
 * through newDomain or open.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Save Domain As, Open Domain and Export to TF on the local file system, through the calls the
 * file dialog makes (FtpModule.sendFileLocal and getFileLocal).
 */
public class DomainFileTest extends CpeTestSupport {

    /**
     * The one editor for this class; start() builds it only on its first call in the JVM and
     * returns the same instance afterwards.
     */
    static Cpe cpe;

    @BeforeClass
    public static void startEditor() throws Exception {
        cpe = start();
    }

    /** Open Domain: a new domain, then the file read into it. */
    static void open(InputStream in) throws Exception {
        // Starts from an empty domain so the read fills a fresh tree, not what a previous test
        // left.
        cpe.newDomain();
        // getFileLocal reports success as a boolean, and a false result fails the test here; the
        // caller closes the stream once the read is done.
        assertTrue(new FtpModule(cpe.domainPane.tree).getFileLocal("domain.cpd", in));
        in.close();
    }

    /**
     * mode is 'S' to write the domain file or 'E' to export TF, as the tests use it; toString
     * decodes the buffer with the platform charset.
     */
    static String save(char mode) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(new FtpModule(cpe.domainPane.tree).sendFileLocal(mode, "domain.cpd", out));
        return out.toString();
    }

    /**
     * The tree and its processes as text: levels in order, other children sorted, since the
     * reader adds them in its own order.
     */
    static String describe(DefaultMutableTreeNode n, String indent) {
        // Every node's user object is a CpeTreeItem, so a node holding anything else fails here
        // with a ClassCastException.
        CpeTreeItem item = (CpeTreeItem) n.getUserObject();
        // The class name goes before the label so items of different kinds that share a label
        // still describe differently.
        String s = indent + item.getClass().getName() + " " + item.label;
        if (item instanceof CpeInstanceItem) {
            CpeInstanceItem i = (CpeInstanceItem) item;
            // Instances add their four resource fields, for example "true/reusable/tons/capacity"
            // for a reusable resource.
            s += " " + i.isResource + "/" + i.resourceType + "/" + i.units + "/" + i.unitType;
        }
        // An action carries its whole process on the same line, so two actions that share a label
        // differ once their processes differ.
        if (item instanceof CpeActionItem) s += describe(((CpeActionItem) item).process, indent);
        List<String> kids = new ArrayList<>();
        for (int k = 0; k < n.getChildCount(); k++) {
            kids.add(describe((DefaultMutableTreeNode) n.getChildAt(k), indent + "  "));
        }
        // Only the children of the levels root keep their order, because level order is part of
        // the domain; all other siblings are sorted.
        if (!(item instanceof CpeLevelsRoot)) Collections.sort(kids);
        // Each child description already ends in a newline, so joining with "" gives one line per
        // tree node.
        return s + "\n" + String.join("", kids);
    }

    /**
     * A process becomes its scalar fields plus its nodes, edges and texts, sorted so the order of
     * the vectors does not count.
     */
    static String describe(CpeProcess p, String indent) {
        List<String> facts = new ArrayList<>();
        for (Object o : p.m_nodes) {
            CpeNode n = (CpeNode) o;
            facts.add("node " + n.m_lbl + "|" + n.pattern + "|" + n.m_x + "," + n.m_y);
        }
        for (Object o : p.m_edges) {
            CpeEdge e = (CpeEdge) o;
            // An edge is named by its class and both end labels with their position flags, so a
            // plain link and an equals link between the same ends differ.
            facts.add(e.getClass().getName() + " " + e.m_from.m_lbl + "." + e.fromPosition
                      + " " + e.m_to.m_lbl + "." + e.toPosition);
        }
        for (Object o : p.m_text) {
            CpeText t = (CpeText) o;
            facts.add("text " + t.m_lbl + "@" + t.m_x + "," + t.m_y);
        }
        Collections.sort(facts);
        return " [" + p.label + " sf=" + p.startFinishFlag + " expands=" + p.expands
            + " vars=" + p.variables + " cond=" + p.preconditions + " eff=" + p.effects
            + " res=" + p.resources + " " + facts + "]";
    }

    /**
     * Searches only processes that have an open panel and returns null when no panel's process
     * carries the label.
     */
    static CpeProcess process(String label) {
        for (Object o : cpe.processPanelList) {
            CpeProcessPanel p = (CpeProcessPanel) o;
            if (p.process.label.equals(label)) return p.process;
        }
        return null;
    }

    @Test
    public void openSaveOpenKeepsTheDomain() throws Exception {
        // Cleared first so the closing check for "Error!" sees only messages from this test.
        cpe.messageArea.setText("");
        open(new FileInputStream("examples/transport.cpd"));
        CpeDomainPane d = cpe.domainPane;
        assertEquals("Transport", ((CpeTreeItem) d.top.getUserObject()).label);
        assertEquals("Strategic", d.levels.getChildAt(0).toString());
        assertEquals("Operational", d.levels.getChildAt(1).toString());
        assertEquals(2, cpe.tabbedPane.getTabCount());
        CpeProcess deliver = process("Deliver");
        assertTrue(deliver.startFinishFlag);
        // Node labels can hold line breaks, so the lookup uses the full label, break included.
        CpeNode drive = deliver.locateNodeByLabel("Drive\nto city");
        assertEquals("drive ?truck depot city", drive.pattern);
        assertEquals(200, drive.m_x);
        assertEquals(4, deliver.m_edges.size());
        assertFalse(process("Refuel").startFinishFlag);
        // the boundary nodes are known by their own keys again
        assertEquals("Start", deliver.locateNode("Start").m_lbl);
        assertEquals("End", process("Refuel").locateNode("End").m_lbl);
        // types with no instances, one with a subtype, and an action with an empty process
        d.addType("Ferry", d.addType("Ship").node);
        // Child 0 of the first level is its Actions node, so Wait is added there and gets an empty
        // process.
        d.addAct("Wait", (DefaultMutableTreeNode) d.levels.getChildAt(0).getChildAt(0));
        // Taken after the additions, so the round trip must also keep empty types, the subtype and
        // the empty process.
        String first = describe(d.top, "");
        assertTrue(first, first.contains("truck1 true/reusable/tons/capacity"));
        assertTrue(first, first.contains("CpeTypeItem Van"));
        assertTrue(first, first.contains("CpeAlwaysItem connected(depot,city)"));

        // Save, open the saved text into a fresh domain, and compare the two descriptions line for
        // line.
        String saved = save('S');
        open(new ByteArrayInputStream(saved.getBytes()));
        assertEquals(first, describe(cpe.domainPane.top, ""));
        // a node dragged past the left edge is saved at 0, so the file opens again
        process("Deliver").locateNodeByLabel("Drive\nto city").m_x = -30;
        // Written and read back at once; the reopened node must have x 0, not -30.
        open(new ByteArrayInputStream(save('S').getBytes()));
        assertEquals(0, process("Deliver").locateNodeByLabel("Drive\nto city").m_x);
        // No step above, neither the first read nor the two reads of saved text, may log a parse
        // error.
        assertFalse(cpe.messageArea.getText().contains("Error!"));
    }

    @Test
    public void exportWritesTheSameTfAsTheTranslator() throws Exception {
        open(new FileInputStream("examples/transport.cpd"));
        // Mode 'E' writes Task Formalism text, not the domain file format.
        String tf = save('E');
        assertTrue(tf, tf.contains("types Van = ( van1),\n      Vehicle = ("));
        assertTrue(tf, tf.contains("always connected(depot,city);"));
        assertTrue(tf, tf.contains("resource_types\n  reusable {resource truck1} = tons;"));
        // Start and finish get nodes 1 and 2, and the actions follow as 3 and 4; each link becomes
        // an end_of ---> begin_of ordering.
        assertTrue(tf, tf.contains("schema Deliver;\n  ?truck;\n  expands {deliver ?goods};\n"
            + "  nodes 2 finish,\n        1 start,\n        3 action {load ?truck ?goods},\n"
            + "        4 action {drive ?truck depot city};\n"
            + "  orderings end_of 1 ---> begin_of 3, end_of 3 ---> begin_of 4, "
            + "end_of 4 ---> begin_of 2;\n  conditions at ?truck depot;\n"
            + "  only_use_for_effects at ?goods city;\n  resources truck1;\n"));

        // the translator prints the same TF for the domain saved from the same tree
        java.io.File saved = java.io.File.createTempFile("domain", ".cpd");
        // Files.writeString encodes as UTF-8.
        java.nio.file.Files.writeString(saved.toPath(), save('S'));
        // Runs the cpd class from target/classes in a child JVM with the saved domain file as its
        // standard input; what it prints on standard output is the TF.
        Process translator = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-cp", "target/classes", "cpd").redirectInput(saved).start();
        // readAllBytes blocks until the child closes its output, which also waits for the
        // translation to end.
        String printed = new String(translator.getInputStream().readAllBytes());
        saved.delete();
        // Both outputs carry a generation timestamp, so that line is removed from each before the
        // comparison.
        assertEquals(withoutDate(tf), withoutDate(printed));
    }

    static String withoutDate(String tf) {
        // ".*" does not match line terminators, so only the rest of the timestamp line is removed
        // and its newline stays.
        return tf.replaceAll(";;; Task Formalism generated on: .*", "");
    }

    @Test
    public void syntaxErrorIsReportedAndWhatParsedOpens() throws Exception {
        cpe.messageArea.setText("");
        open(new ByteArrayInputStream((
            "%define-domain(Broken)\n" +
            "domain-level.label(L1)=\"Top\"\n" +
            "domain-level.number(L1)=0\n" +
            "domain-level.label(L2) \"Bottom\"\n").getBytes()));
        String messages = cpe.messageArea.getText();
        // The quote of "Bottom" is at column 24: the 22 characters of domain-level.label(L2), then
        // a space at column 23.
        assertTrue(messages, messages.contains("Error! Encountered \"\\\"Bottom\\\"\" at line 4, column 24."));
        // What parsed before the error is kept, so L1 is the only level.
        assertEquals(1, cpe.domainPane.levels.getChildCount());
        assertEquals("Top", cpe.domainPane.levels.getChildAt(0).toString());
    }

    @Test
    public void deletingARenamedActionClosesItsTab() throws Exception {
        cpe.newDomain();
        DefaultMutableTreeNode level = cpe.domainPane.addLevel("Top");
        DefaultMutableTreeNode actions = (DefaultMutableTreeNode) level.getChildAt(0);
        CpeActionItem act = cpe.domainPane.addAct("Deliver", actions);
        // Renames the process only; the tab title follows the new label.
        act.process.setLabel("Deliver goods");
        assertEquals("Deliver goods", cpe.tabbedPane.getTitleAt(0));
        // The Delete is reached through the tree node, so the tab must close even though its title
        // no longer matches the node's old label.
        treeCommand((DefaultMutableTreeNode) actions.getChildAt(0), "Delete");
        assertEquals(0, cpe.tabbedPane.getTabCount());
        assertEquals(0, cpe.processPanelList.size());
        assertEquals(0, actions.getChildCount());
    }

    /** Open, Save and Export as the file dialog runs them locally: a path that fails is reported. */
    @Test
    public void localFileErrorsAreReported() throws Exception {
        cpe.newDomain();
        // 'O' opens, 'S' saves and 'E' exports, each through the dialog's OK button with a path in
        // a folder that is not there.
        for (char type : new char[] {'O', 'S', 'E'}) {
            CpeFileFTPDialog dlg = new CpeFileFTPDialog("File", type, cpe.domainPane.tree);
            dlg.m_fileName.setText("no-such-folder/domain.cpd");
            Object[] said = new Object[1];
            // Before pressing OK, the answer thread reads the message of the first JOptionPane in
            // the dialog it found.
            Thread t = answer("OK", w -> said[0] = find(w, javax.swing.JOptionPane.class).getMessage());
            dlg.btnOK.doClick(0);
            // Waits until the message dialog has been found and answered, so said[0] is set or the
            // thread's 20 seconds have run out.
            t.join();
            // The type prefix in the message shows which of the three modes failed.
            assertTrue(type + " " + said[0], String.valueOf(said[0]).startsWith("Unable to "));
        }
    }
}
