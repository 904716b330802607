import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * CpeRatNodePropertyDialog is an object-property dialog box  which is used to
 * set up the parameters for an activity and subactivity nodes. Attributes dealt
 * with in this dialog are:
 * <p>
 * <ul>
 * <li> label, title text of the object
 * <li> status, Not Yet, Complete, Executing, Possible, Impossible
 * <li> variables, binding variables
 * </ul>
 */

public class CpeRatNodePropertyDialog extends JDialog
{

    protected Button             btnOK;

    protected Button             btnCancel;

    protected TextArea           txtName          = null;                 // text box

    protected CpeRationPanel     m_panel          = null;

    protected java.lang.String   m_oldText        = "";

    protected java.lang.String   m_oldKey         = "";

    protected Choice             m_status         = null;                 // status choice box

    protected TextField          varInput;

    protected DefaultListModel   varList;

    protected JTabbedPane        tab;

    /**  
     * CpeRatNodePropertyDialog constructor
     *
     * @param parent CpeRationPanel - The panel of the process node.
     * @param title java.lang.String - The dialog box caption.
     */
    public CpeRatNodePropertyDialog(CpeRationPanel parent, java.lang.String title)
    {
        // The dialog is modeless (false), so the canvas stays usable while it is open, and it is
        // owned by the shared application frame.
        super(Cpe.sharedInstance().getFrame(), title, false);
        m_panel = parent;

        tab = new JTabbedPane();

        getContentPane().setLayout(new BorderLayout(25, 5));

//General panel: title, status

        Panel general = new Panel();
        general.setLayout(new GridLayout(3, 2));

        general.add(new Label("Activity Name:"));

        // Label and key are read only when a node is under the cursor; otherwise the name box
        // starts empty and m_oldKey stays "".
        if (m_panel.m_hitNode != null)
        {
            m_oldText = m_panel.m_hitNode.m_lbl;
            // The key is captured at construction, so OK renames the node under the key it had
            // when the dialog opened, even if it changes meanwhile.
            m_oldKey = m_panel.m_hitNode.m_key;
        }

        txtName = new TextArea(m_oldText);

        general.add(txtName);

        general.add(new Label("Activity Status:"));

        m_status = new Choice();
        // The item order is the status index: select() and setSelectedIndex() use positions, so 0
        // is Not Yet and 4 is Impossible. Reordering or inserting items changes what a stored
        // status means.
        m_status.addItem("Not Yet");
        m_status.addItem("Complete");
        m_status.addItem("Executing");
        m_status.addItem("Possible");
        m_status.addItem("Impossible");
        m_status.select(m_panel.m_hitNode.m_status);

        general.add(m_status);

        tab.addTab("General", null, general);

//Variables panel: list of variables

        Panel variables = new Panel();
        variables.setLayout(new BorderLayout(25, 5));

        Panel varListPanel = new Panel();
        varListPanel.setLayout(new GridLayout(2, 2));

        varInput = new TextField();
        varListPanel.add(varInput);

        varList = new DefaultListModel();
        varListPanel.add(new JScrollPane(
                             new JList(varList),
                             JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                             JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
        variables.add("Center", varListPanel);

        Panel varButtonPanel = new Panel();

        JButton varAdd = new JButton("Add");
        varAdd.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Add appends the raw field text, so empty strings and duplicates go into the list
                // unchanged.
                varList.addElement(varInput.getText());
                varInput.setText("");
            }
        });
        varButtonPanel.add(varAdd);

        JButton varDelete = new JButton("Delete");
        varDelete.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Delete clears every entry, not only the selected one.
                varList.removeAllElements();
            }
        });
        varButtonPanel.add(varDelete);

        variables.add("South", varButtonPanel);

        tab.addTab("Variables", null, variables);

        getContentPane().add("Center", tab);

//    Global OK/Cancel panel

        Panel buttons = new Panel();

        btnOK = new Button("OK");
        buttons.add(btnOK);

        btnCancel = new Button("Cancel");
        buttons.add(btnCancel);

        getContentPane().add("South", buttons);

        // This must come after varList is created, because importLists fills that model.
        importLists();

        setBounds(0, 0, 360, 240);
    }

    /**  
     * Handles "OK" and "Cancel" button clicking.
     *
     * @param event java.awt.Event - The event.
     * @param arg Object - The clicked button object
     *
     * @return boolean - F for events from the status choice box, T otherwise.
     */
    public boolean action(Event event, Object arg)
    {
        // Selecting a status raises an action event too. Returning false leaves it unhandled so it
        // does not reach the commit-and-close path below.
        if (event.target == m_status)
        {
            return false;
        }

        // arg is the button label, so only a component labelled exactly "Cancel" skips the commit.
        // Any other action commits.
        if ("Cancel".equals(arg))
        {
//do nothing, hide
        }
        else
        {

            java.lang.String sChoice = txtName.getText();
            // renameNode is called with the key captured when the dialog opened, and the new label
            // is the text-area contents.
            m_panel.process.renameNode(m_oldKey, sChoice);
            m_panel.m_hitNode.setStatus(m_status.getSelectedIndex());

            // This copies every entry in the UI list onto the node's variables vector, in list
            // order.
            updateLists();
        }
        // The dialog is disposed on both OK and Cancel, so each instance serves one edit.
        hide();
        dispose();
        // Clears the process's reference to this open sheet.
        m_panel.process.m_sheet = null;
        m_panel.repaint();
        return true;
    }

    /**  
     * Conveying lists of items from the node's data structure into the UI.
     */
    private void importLists()
    {
        java.lang.String theItem = new java.lang.String();

        Enumeration eItems = m_panel.m_hitNode.variables.elements();
        while (eItems.hasMoreElements() == true)
        {
            // The cast requires every element of the node's variables to be a String; anything
            // else throws ClassCastException.
            theItem = (java.lang.String)eItems.nextElement();
            varList.addElement(theItem);
        }
    }

    /**
     * Conveying lists of items from the UI into the node's data structure .
     */
    private void updateLists()
    {
        java.lang.String theItem = new java.lang.String();

   // Variable list

        // The list already holds the imported variables, so replace rather than append
        m_panel.m_hitNode.variables.removeAllElements();
        Enumeration eItems = varList.elements();
        while (eItems.hasMoreElements() == true)
        {
            theItem = (java.lang.String)eItems.nextElement();
            m_panel.m_hitNode.variables.addElement(theItem);
        }
    }
}
