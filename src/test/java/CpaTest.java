/*
 * Runs the editor against a separate Java process serving stubs/CpaStub.java on a free port, and
 * drives Check Process through the menus. check fills the setup dialog with localhost and a port
 * and returns the message area text; process builds a fresh domain with one action whose process
 * holds two activities. All tests share one editor and one assistant process, which is destroyed
 * after the last test.
 */
import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tools > Assistant > Check Process against the Process Assistant stand-in, started as the README
 * says (java stubs/CpaStub.java port).
 */
public class CpaTest extends CpeTestSupport {

    static Cpe cpe;
    static Process stub;
    static int port;

    @BeforeClass
    public static void startEditorAndAssistant() throws Exception {
        cpe = start();
        // A port taken from a socket bound to 0 and closed at once is free, so the child process
        // can listen on it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "stubs/CpaStub.java", String.valueOf(port))
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Polls every 200 ms for up to 30 seconds until the child accepts a connection; after that
        // the last connect error is rethrown.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket s = new Socket("localhost", port)) {
                break;
            } catch (java.io.IOException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(200);
            }
        }
    }

    @AfterClass
    public static void stopAssistant() {
        stub.destroy();
    }

    /**
     * Collects text fields depth first in component order, so indices 0 and 1 are the dialog's
     * first two fields.
     */
    static void fields(java.awt.Component c, List<JTextField> found) {
        if (c instanceof JTextField) found.add((JTextField) c);
        if (c instanceof java.awt.Container) {
            for (java.awt.Component k : ((java.awt.Container) c).getComponents()) fields(k, found);
        }
    }

    /** Check Process with the CPA Setup dialog answered: localhost, the port, OK. */
    static String check(int atPort) throws Exception {
        // Cleared first so the returned text holds only this check's answer.
        cpe.cpaMessageArea.setText("");
        Thread t = answer("OK", dlg -> {
            List<JTextField> f = new ArrayList<>();
            fields(dlg, f);
            f.get(0).setText("localhost");
            f.get(1).setText(String.valueOf(atPort));
        });
        menu("Tools", "Assistant", "Check Process");
        t.join();
        return cpe.cpaMessageArea.getText();
    }

    /** Start -> A -> Finish, and a node Z with no links. */
    static CpeProcess process() {
        cpe.newDomain();
        DefaultMutableTreeNode level = cpe.domainPane.addLevel("Top");
        CpeActionItem act = cpe.domainPane.addAct("Deliver",
            (DefaultMutableTreeNode) level.getChildAt(0));
        CpeProcess p = act.process;
        p.addActivity();
        p.renameNode("act1", "A");
        p.popupPoint = new java.awt.Point(100, 150);
        p.addActivity();
        p.renameNode("act2", "Z");
        return p;
    }

    @Test
    public void consistentThenCyclic() throws Exception {
        CpeProcess p = process();
        String answer = check(port);
        // Order is checked by positions in the line: start's end precedes A's begin, and A's end
        // precedes finish's begin.
        assertTrue(answer, answer.startsWith("process is consistent\norder: "));
        String order = answer.split("\n")[1];
        assertTrue(order, order.indexOf("end_point(start)") < order.indexOf("begin_point(a)"));
        assertTrue(order, order.indexOf("end_point(a)") < order.indexOf("begin_point(finish)"));
        // Z has no links, so it is reported as unlinked, in lower case.
        assertTrue(answer, answer.endsWith("unlinked nodes: z\n"));
        assertEquals("CPA Output", cpe.statusTabbedPane.getTitleAt(
            cpe.statusTabbedPane.getSelectedIndex()));

        // a before link back from A's end to Start
        p.addEdge("act1", false, "Start", true);
        answer = check(port);
        assertTrue(answer, answer.startsWith("process is inconsistent: the orderings form a cycle\n"
            + "cycle: "));
        // The cycle must pass through all four points of Start and A and none of Finish.
        String cycle = answer.split("\n")[1];
        for (String point : new String[] {"begin_point(start)", "end_point(start)",
                                          "begin_point(a)", "end_point(a)"}) {
            assertTrue(cycle, cycle.contains(point));
        }
        assertFalse(cycle, cycle.contains("finish"));
    }

    @Test
    public void nothingListeningIsReported() throws Exception {
        process();
        int closed;
        // A port from a socket closed at once has nothing listening, so the connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        String answer = check(closed);
        assertTrue(answer, answer.startsWith("Error! Connection refused"));
        // Building another process shows the editor still works after the refused connection.
        assertNotNull(process());
    }

    /** Once every process tab is closed, Check Process says there are none. */
    @Test
    public void allProcessesClosed() throws Exception {
        process();
        // Each Close Process... needs its dialog answered with OK; the loop runs until
        // processPanelList is empty.
        while (cpe.processPanelList.size() > 0) {
            Thread t = answer("OK", null);
            menu("File", "Close Process...");
            t.join();
        }
        Object[] said = new Object[1];
        // The answering thread records the JOptionPane message before confirming it.
        Thread t = answer("OK", dlg -> said[0] = find(dlg, JOptionPane.class).getMessage());
        menu("Tools", "Assistant", "Check Process");
        t.join();
        assertEquals("There are no processes.", said[0]);
    }
}
