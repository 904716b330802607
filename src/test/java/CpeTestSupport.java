import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;

/**
 * Starts the editor once per JVM as Cpe.main does and answers the dialogs it opens, as a user
 * would, from a second thread.
 */
class CpeTestSupport {

    /**
     * Each test acts on the event thread, as a user's clicks do.
     */
    @Rule
    public TestRule onEventThread = (base, description) -> new Statement() {
        public void evaluate() throws Throwable {
            Throwable[] failure = new Throwable[1];
            EventQueue.invokeAndWait(() -> {
                try {
                    base.evaluate();
                } catch (Throwable t) {
                    failure[0] = t;
                }
            });
            if (failure[0] != null) throw failure[0];
        }
    };

    /**
     * Cpe.main: the frame, then the logon dialog, answered with OK.
     */
    static synchronized Cpe start() throws Exception {
        if (Cpe.sharedInstance() == null) {
            Thread t = answer("OK", null);
            Cpe.main(new String[0]);
            t.join();
        }
        return Cpe.sharedInstance();
    }

    /**
     * Waits for a showing dialog with a button labelled button, lets before see the dialog, then
     * presses the button.
     */
    static Thread answer(final String button, final Consumer<Dialog> before) {
        Thread t = new Thread(() -> {
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    if (!(w instanceof Dialog) || !w.isShowing()) continue;
                    final Component b = find(w, button);
                    if (b == null) continue;
                    try {
                        EventQueue.invokeAndWait(() -> {
                            if (before != null) before.accept((Dialog) w);
                            if (b instanceof AbstractButton) ((AbstractButton) b).doClick(0);
                            else ((Dialog) w).dispose();
                        });
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
    }

    /**
     * The first button in c, depth first, whose label is text.
     */
    static Component find(Component c, String text) {
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) return c;
        if (c instanceof Button && text.equals(((Button) c).getLabel())) return c;
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                Component f = find(k, text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * The first component of the class in c, depth first.
     */
    static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) return type.cast(c);
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                T f = find(k, type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Presses the menu item at the end of the path of labels, from the menu bar down.
     */
    static void menu(String... path) {
        javax.swing.MenuElement m = Cpe.sharedInstance().menuBar;
        for (String label : path) {
            javax.swing.MenuElement[] items = m.getSubElements();
            if (m instanceof javax.swing.JMenu) {
                items = ((javax.swing.JMenu) m).getPopupMenu().getSubElements();
            }
            m = null;
            for (javax.swing.MenuElement i : items) {
                if (label.equals(((JMenuItem) i).getText())) m = i;
            }
            if (m == null) throw new AssertionError("no menu item " + label);
        }
        ((JMenuItem) m).doClick(0);
    }

    /**
     * Presses the item labelled text of the popup.
     */
    static void choose(JPopupMenu popup, String text) {
        for (Component c : popup.getComponents()) {
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                ((JMenuItem) c).doClick(0);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /**
     * Selects node in the domain tree and presses the item labelled text of its popup.
     */
    static void treeCommand(DefaultMutableTreeNode node, String text) {
        CpeDomainPane pane = Cpe.sharedInstance().domainPane;
        pane.tree.setSelectionPath(new TreePath(node.getPath()));
        choose(pane.createPopup(node), text);
    }

    /**
     * A mouse event as Java 17 delivers it: a right press has button 3, BUTTON3_DOWN_MASK and the
     * popup trigger, and no Meta flag.
     */
    static MouseEvent mouse(Component c, int id, int x, int y, boolean right) {
        int mods = right ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        return new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, 1,
            right && id == MouseEvent.MOUSE_PRESSED, right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1);
    }
}
