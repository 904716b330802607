import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * Content pane of one process frame: a toolbar above the scrolled process canvas. Each button
 * sends its command to CpeProcessPanel.toolbarActionPerformed.
 */
public class CpeChildPane extends JPanel {

    ProcessScroll scroll;

    /**
     * reg is handed to the canvas, which registers with Cpe when it is true. type is not used.
     */
    public CpeChildPane(CpeMainPanel mainPanel, int type, boolean reg) {
        setLayout(new BorderLayout());
        final CpeProcessPanel panel = new CpeProcessPanel(mainPanel, reg);
        scroll = new ProcessScroll(panel);
        String text[] = {"Activity","Dummy","Text","Before","Equal","Cut","Copy","Paste",
                         "Top","Bottom","Left","Right","Center","Expand","Up","Properties"};
        String command[] = {"newactivity","newdummy","newtext","newbefore","newequal",
                            "cut","copy","paste","aligntop","alignbottom","alignleft",
                            "alignright","aligncenter","expand","up","properties"};
        add("North", createToolBar(text, command, new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                panel.toolbarActionPerformed(ae);
            }
        }));
        add("Center", scroll);
    }

    /**
     * One text button per entry of text, with the command at the same index.
     */
    static JToolBar createToolBar(String text[], String command[], ActionListener listener) {
        JToolBar bar = new JToolBar();
        for (int x=0;x<text.length;x++) {
            JButton button = new JButton(text[x]);
            button.setActionCommand(command[x]);
            button.addActionListener(listener);
            bar.add(button);
        }
        return bar;
    }

    static class ProcessScroll extends JScrollPane {
        CpeProcessPanel panel;

        ProcessScroll(CpeProcessPanel panel) {
            super(panel);
            this.panel = panel;
        }
    }
}
