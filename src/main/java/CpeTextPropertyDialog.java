import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CpeTextPropertyDialog extends JDialog {

    // GUI Widgets for this dialog
    protected JTextArea txtName = null;
    
    // The panel that has created us and wants us back
    protected CpeProcessPanel m_panel = null;

    protected Button btnOK, btnCancel;

    public CpeTextPropertyDialog(CpeProcessPanel panel, String title) {
        // Non-modal, so the constructor returns at once; the text is applied later in action.
        super(Cpe.sharedInstance().getFrame(), title, false);

        m_panel = panel;
        getContentPane().setLayout(new BorderLayout(15, 15));

        // Create the main (center) panel
        Container pnlCenter = new JPanel();
        pnlCenter.setLayout(new GridLayout(2, 2));

        pnlCenter.add(new Label("Text:"));
        txtName = new JTextArea();
        pnlCenter.add(new JScrollPane(txtName));

        // Add the center panel to the dialog
        getContentPane().add("Center", pnlCenter);

        // Create the button panel
        Container pnlSouth = new Panel();
        btnOK = new Button("OK");
        pnlSouth.add(btnOK);
        btnCancel = new Button("Cancel");
        pnlSouth.add(btnCancel);

        // Add the button panel to the dialog
        getContentPane().add("South", pnlSouth);

        pack();
    }
    
    /**
     * Any action whose argument is not the string Cancel counts as OK, so the typed text is added
     * to the panel's process.
     */
    public boolean action(Event evt, Object what) {
        if (!"Cancel".equals(what)) {
            // OK was pressed
            String s = txtName.getText();
            m_panel.process.addText(s);
        }

        // Done with dialog
        hide();
        dispose();
        // Repaint after dispose so the newly added text shows.
        m_panel.repaint();
        return true;
    }
}
