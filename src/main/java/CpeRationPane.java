/*
 * Lays out a rationale frame: a toolbar built by CpeChildPane.createToolBar above a RationScroll
 * wrapping a new CpeRationPanel. The canvas is created first because both the toolbar listener and
 * the scroll pane need it.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Content pane of one rationale frame: a toolbar above the scrolled rationale canvas. Each button
 * sends its command to CpeRationPanel.toolbarActionPerformed.
 */
public class CpeRationPane extends JPanel {

    RationScroll scroll;

    /**
     * search is handed to the canvas. type is not used.
     */
    public CpeRationPane(CpeMainPanel mainPanel, int type, boolean search) {
        setLayout(new BorderLayout());
        final CpeRationPanel panel = new CpeRationPanel(mainPanel, search);
        scroll = new RationScroll(panel);
        // createToolBar pairs text and command by index, so both arrays must keep the same length
        // and order.
        String text[] = {"Question","Option","Criteria","Text","Link","Positive","Negative",
                         "Equal","Cut","Copy","Paste","Top","Bottom","Left","Right","Center",
                         "Expand","Up","Properties"};
        String command[] = {"newquestion","newoption","newcriteria","newtext","newlink",
                            "newpositive","newnegative","newequal","cut","copy","paste",
                            "aligntop","alignbottom","alignleft","alignright","aligncenter",
                            "expand","up","properties"};
        // Buttons forward to the canvas, not to this pane, which handles no commands itself.
        add("North", CpeChildPane.createToolBar(text, command, new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                panel.toolbarActionPerformed(ae);
            }
        }));
        add("Center", scroll);
    }

    /**
     * Keeps the canvas in a field so code holding only the scroll pane can reach it.
     */
    static class RationScroll extends JScrollPane {
        CpeRationPanel panel;

        RationScroll(CpeRationPanel panel) {
            super(panel);
            this.panel = panel;
        }
    }
}
