import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * CpeRatTextPropertyDialog is an object-property dialog box  which is used to
 * set up the parameters for a text node. Attributes dealt with is the text
 * itself. 
 */

public class CpeRatTextPropertyDialog extends JDialog
{

    protected Button             btnOK;

    protected Button             btnCancel;

    protected JTextArea          txtName          = null;                 // text box

    protected CpeRationPanel     m_panel          = null;

    /**  
     * CpeRatTextPropertyDialog constructor
     *
     * @param parent CpeRationPanel - The panel of the process node.
     * @param title java.lang.String - The dialog box caption.
     */
    public CpeRatTextPropertyDialog(CpeRationPanel parent, java.lang.String title)
    {
        // Modeless dialog owned by the shared application frame.
        super(Cpe.sharedInstance().getFrame(), title, false);
        m_panel = parent;

        getContentPane().setLayout(new BorderLayout(15, 15));

        Panel center = new Panel();
        // Two rows by two columns, holding only the label and the scrolling text area.
        center.setLayout(new GridLayout(2, 2));

        center.add(new Label("Text:"));

        txtName = new JTextArea();
        center.add(new JScrollPane(txtName));

        getContentPane().add("Center", center);

        Panel buttons = new Panel();

        btnOK = new Button("OK");
        buttons.add(btnOK);

        btnCancel = new Button("Cancel");
        buttons.add(btnCancel);

        getContentPane().add("South", buttons);

        // Sized from component preferred sizes rather than fixed bounds like the other dialogs.
        pack();
    }

    /**  
     * Handles "OK" and "Cancel" button clicking.
     *
     * @param evt java.awt.Event - The event.
     * @param arg Object - The clicked button object
     *
     * @return boolean - Always T.
     */
    public boolean action(Event evt, Object arg)
    {
        // arg is the button label; anything other than "Cancel" adds the text.
        if ("Cancel".equals(arg))
        {
//do nothing, hide
        }
        else
        {
            java.lang.String sChoice = txtName.getText();
            // The whole text-area contents are added as one text item, even if empty.
            m_panel.process.addText(sChoice);
        }
        // Nothing here clears the text area. The panel reuses one instance, so a reopened dialog
        // shows the last text entered.
        hide();
        dispose();
        m_panel.repaint();
        return true;
    }
}
