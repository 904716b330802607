/*
 * Builds a non-modal, tabbed property editor for the process held by a CpeRationPanel: a General
 * tab with the name, an expands field and a two-way bounding choice, plus six list tabs. The
 * constructor copies the process's label, start-finish flag and six vectors into the widgets, the
 * vectors through importLists, so all editing happens on those copies. Each tab's Add and Delete
 * buttons change only its own DefaultListModel. On OK, action writes the label, flag and lists
 * back, with updateLists replacing each vector by its model's contents; Cancel drops the edits,
 * and both paths close the dialog, clear processSheet and repaint the panel.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * CpeRatProcPropertyDialog is an object-property dialog box which is used to
 * set up the parameters for a process. Attributes dealt with in this dialog are:
 * <p>
 * <ul>
 * <li> label, title text of the process
 * <li> expands: reference to another CpE-Ration process
 * <li> bounding: How process is bounded internally and from the outside: it
 *      can either be [Start, Finish] or [Begin, End]
 * <li> requirements: list of fixed requirements towards the process
 * <li> preferences: list of non-fixed preferences
 * <li> variables: list of variables associated with process
 * <li> preconditions: list of preconditions
 * <li> effects: list of effects
 * <li> resources: list of resources needed
 * </ul>
 */

public class CpeRatProcPropertyDialog extends JDialog
{

    /**
     * OK and Cancel are AWT buttons, so their clicks reach action through the old AWT event model,
     * where arg carries the button's label.
     */
    protected Button             btnOK;

    protected Button             btnCancel;

    /**
     * Starts with the process label and is read back into process.setLabel only when OK is
     * pressed.
     */
    protected TextField          txtName          = null;                 // text box

    protected TextField          expands          = null;                 // reference to expanded CpE-Ration

    /**
     * The panel whose process field is both the source of the initial values and the target of
     * every write-back.
     */
    protected CpeRationPanel     m_panel          = null;

    /**
     * Label of the process at the time the dialog was built, used as the initial text of txtName.
     */
    protected java.lang.String   m_oldText        = "";

    protected java.lang.String   m_oldKey         = "";

    /**
     * Holds the two bounding radio buttons; action reads the selected one's command, "sf" or "be",
     * to set the flag.
     */
    protected ButtonGroup        group;                                   // start-finish choice button group

    protected JTabbedPane        tab;

    protected TextField          reqInput;                                // requirements list UI elements

    /**
     * Working copy of the process requirements; the JList views this model, so Add and Delete show
     * at once.
     */
    protected DefaultListModel   reqList;

    protected TextField          prefInput;                               // preferences list UI elements

    protected DefaultListModel   prefList;

    protected TextField          varInput;                                // variables list UI elements

    protected DefaultListModel   varList;

    protected TextField          condInput;                               // preconditions list UI elements

    protected DefaultListModel   condList;

    protected TextField          effInput;                                // effects list UI elements

    protected DefaultListModel   effList;

    protected TextField          resInput;                                // resources list UI elements

    protected DefaultListModel   resList;

    /**
     * CpeRatProcPropertyDialog constructor
     *
     *
     * @param parent CpeRationPanel - The parent panel of the process node.
     * @param title String - The dialog box caption.
     */
    CpeRatProcPropertyDialog(CpeRationPanel parent, java.lang.String title)
    {
        // The false argument makes the dialog non-modal, so showing it returns at once and the
        // process changes only later, inside action.
        super(Cpe.sharedInstance().getFrame(), title, false);
        m_panel = parent;

        tab = new JTabbedPane();

        getContentPane().setLayout(new BorderLayout(25, 5));

//General panel: title, expands, bounding nodes

        Panel general = new Panel();
        // Three rows of two cells hold the three label and widget pairs in the order they are
        // added, each label on the left.
        general.setLayout(new GridLayout(3, 2));

        general.add(new Label("Process Name:"));

        // Label and key are read once here; changes made to the process while the dialog is open
        // do not reach these fields.
        m_oldText = m_panel.process.label;
        m_oldKey = m_panel.process.key;

        txtName = new TextField(m_oldText);

        general.add(txtName);

        general.add(new Label("Expands:"));
        expands = new TextField();
        general.add(expands);

        general.add(new Label("Bounding Nodes:"));

        Panel chooser = new Panel();
        // One row of two cells puts the two bounding buttons side by side.
        chooser.setLayout(new GridLayout(1, 2));

        group = new ButtonGroup();

        // The button of the flag the process holds is preselected, so pressing OK without
        // touching them keeps it.
        JRadioButton bttn = new JRadioButton("Start-Finish", m_panel.process.startFinishFlag);
        // The action command, not the button text, is what action compares, so the displayed
        // caption can change without breaking the check.
        bttn.setActionCommand("sf");
        group.add(bttn);
        chooser.add(bttn);

        bttn = new JRadioButton("Begin-End", !m_panel.process.startFinishFlag);
        bttn.setActionCommand("be");
        group.add(bttn);
        chooser.add(bttn);

        general.add(chooser);

        tab.addTab("General", null, general);

//Requirements panel: list of requirements

        Panel requirements = new Panel();
        requirements.setLayout(new BorderLayout(25, 5));

        Panel reqListPanel = new Panel();
        // Two rows of one cell place the input field above the scrolled list.
        reqListPanel.setLayout(new GridLayout(2, 1));

        reqInput = new TextField();
        reqListPanel.add(reqInput);

        reqList = new DefaultListModel();
        reqListPanel.add(new JScrollPane(
                             new JList(reqList),
                             JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                             JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
        requirements.add("Center", reqListPanel);

        Panel reqButtonPanel = new Panel();

        JButton reqAdd = new JButton("Add");
        reqAdd.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Add appends the field text as it stands, empty or duplicate text included; for
                // example field "x" with list [a] gives [a, x], and the field is then cleared for
                // the next entry.
                reqList.addElement(reqInput.getText());
                reqInput.setText("");
            }
        });
        reqButtonPanel.add(reqAdd);

        JButton reqDelete = new JButton("Delete");
        reqDelete.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Delete empties the whole model, not only a selected item; the process vector
                // stays as it was until OK copies the model back.
                reqList.removeAllElements();
            }
        });
        reqButtonPanel.add(reqDelete);

        requirements.add("South", reqButtonPanel);

        tab.addTab("Requirements", null, requirements);

//Preferences panel: list of preferences

        Panel preferences = new Panel();
        preferences.setLayout(new BorderLayout(25, 5));

        Panel prefListPanel = new Panel();
        prefListPanel.setLayout(new GridLayout(2, 1));

        prefInput = new TextField();
        prefListPanel.add(prefInput);

        prefList = new DefaultListModel();
        prefListPanel.add(new JScrollPane(
                              new JList(prefList),
                              JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                              JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
        preferences.add("Center", prefListPanel);

        Panel prefButtonPanel = new Panel();

        JButton prefAdd = new JButton("Add");
        prefAdd.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Same append-then-clear rule as the requirements Add button, applied to the
                // preferences model.
                prefList.addElement(prefInput.getText());
                prefInput.setText("");
            }
        });
        prefButtonPanel.add(prefAdd);

        JButton prefDelete = new JButton("Delete");
        prefDelete.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Clears every preference in the working copy only.
                prefList.removeAllElements();
            }
        });
        prefButtonPanel.add(prefDelete);

        preferences.add("South", prefButtonPanel);

        tab.addTab("Preferences", null, preferences);

//Variables panel: list of variables

        Panel variables = new Panel();
        variables.setLayout(new BorderLayout(25, 5));

        Panel varListPanel = new Panel();
        varListPanel.setLayout(new GridLayout(2, 1));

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
                // Same append-then-clear rule, applied to the variables model.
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
                // Clears every variable in the working copy only.
                varList.removeAllElements();
            }
        });
        varButtonPanel.add(varDelete);

        variables.add("South", varButtonPanel);

        tab.addTab("Variables", null, variables);

//Resources panel: list of resources

        Panel resources = new Panel();
        resources.setLayout(new BorderLayout(25, 5));

        Panel resListPanel = new Panel();
        resListPanel.setLayout(new GridLayout(2, 1));

        resInput = new TextField();
        resListPanel.add(resInput);

        resList = new DefaultListModel();
        resListPanel.add(new JScrollPane(
                             new JList(resList),
                             JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                             JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
        resources.add("Center", resListPanel);

        Panel resButtonPanel = new Panel();

        JButton resAdd = new JButton("Add");
        resAdd.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Same append-then-clear rule, applied to the resources model.
                resList.addElement(resInput.getText());
                resInput.setText("");
            }
        });
        resButtonPanel.add(resAdd);

        JButton resDelete = new JButton("Delete");
        resDelete.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Clears every resource in the working copy only.
                resList.removeAllElements();
            }
        });
        resButtonPanel.add(resDelete);

        resources.add("South", resButtonPanel);

        tab.addTab("Resources", null, resources);

//Preconditions panel: list of conditions

        Panel preconditions = new Panel();
        preconditions.setLayout(new BorderLayout(25, 5));

        Panel condListPanel = new Panel();
        condListPanel.setLayout(new GridLayout(2, 1));

        condInput = new TextField();
        condListPanel.add(condInput);

        condList = new DefaultListModel();
        condListPanel.add(new JScrollPane(
                              new JList(condList),
                              JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                              JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
        preconditions.add("Center", condListPanel);

        Panel condButtonPanel = new Panel();

        JButton condAdd = new JButton("Add");
        condAdd.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Same append-then-clear rule, applied to the preconditions model.
                condList.addElement(condInput.getText());
                condInput.setText("");
            }
        });
        condButtonPanel.add(condAdd);

        JButton condDelete = new JButton("Delete");
        condDelete.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Clears every precondition in the working copy only.
                condList.removeAllElements();
            }
        });
        condButtonPanel.add(condDelete);

        preconditions.add("South", condButtonPanel);

        // The tab is titled "Conditions" but its model is written to process.preconditions on OK.
        tab.addTab("Conditions", null, preconditions);

//Effects panel:  list of effects

        Panel effects = new Panel();
        effects.setLayout(new BorderLayout(25, 5));

        Panel effListPanel = new Panel();
        effListPanel.setLayout(new GridLayout(2, 1));

        effInput = new TextField();
        effListPanel.add(effInput);

        effList = new DefaultListModel();
        effListPanel.add(new JScrollPane(
                             new JList(effList),
                             JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                             JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
        effects.add("Center", effListPanel);

        Panel effButtonPanel = new Panel();

        JButton effAdd = new JButton("Add");
        effAdd.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Same append-then-clear rule, applied to the effects model.
                effList.addElement(effInput.getText());
                effInput.setText("");
            }
        });
        effButtonPanel.add(effAdd);

        JButton effDelete = new JButton("Delete");
        effDelete.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Clears every effect in the working copy only.
                effList.removeAllElements();
            }
        });
        effButtonPanel.add(effDelete);

        effects.add("South", effButtonPanel);

        tab.addTab("Effects", null, effects);

        // The tabs fill the center of a BorderLayout set with 25 pixel horizontal and 5 pixel
        // vertical gaps; the OK and Cancel row goes south.
        getContentPane().add("Center", tab);

//Global OK/Cancel panel

        Panel buttons = new Panel();

        btnOK = new Button("OK");
        buttons.add(btnOK);

        btnCancel = new Button("Cancel");
        buttons.add(btnCancel);

        getContentPane().add("South", buttons);

        // Must run after all six models are created, since importLists adds to each of them and a
        // model still null would throw a NullPointerException.
        importLists();

        // Gives the dialog a fixed 385 by 290 size at position 0,0.
        setBounds(0, 0, 385, 290);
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
        // Only an arg equal to "Cancel" skips the write-back; any other action that reaches this
        // method commits the edits.
        if ("Cancel".equals(arg))
        {
//do nothing, hide
        }
        else
        {
            java.lang.String sChoice = txtName.getText();
            // Label, flag and lists are written independently, so a failure in a later step leaves
            // the earlier ones already applied.
            m_panel.process.setLabel(sChoice);

            // One button starts selected and clicking radio buttons in a group never leaves none
            // selected, so getSelection has a model here; choosing Begin-End gives "be" and sets
            // the flag to false.
            if (group.getSelection().getActionCommand().equals("sf") == true)
            {
                m_panel.process.setStartFinishFlag(true);
            }
            else
            {
                m_panel.process.setStartFinishFlag(false);
            }

            // The models are read at OK time, so every Add and Delete made on any tab since the
            // dialog opened is included.
            updateLists();
        }
        // Runs on both branches, so Cancel closes and disposes the dialog just as OK does.
        hide();
        dispose();
        // The process's processSheet field is set to null on both OK and Cancel.
        m_panel.process.processSheet = null;
        // Repaint lets the panel redraw the process with any new label or bounding flag.
        m_panel.repaint();
        // Returning true marks the event as handled in the old AWT event model, so it is not
        // passed on further.
        return true;
    }

    /**
     * Conveys lists of items from the CpE data structure into the UI.
     */
    private void importLists()
    {
        // This initial value is never used; each loop assigns theItem before adding it.
        java.lang.String theItem = new java.lang.String();

  //    Requirement list

        Enumeration eReqItems = m_panel.process.requirements.elements();
        // Items are copied in enumeration order, so each list shows them in vector order; the cast
        // assumes the vector holds only Strings, otherwise it throws a ClassCastException.
        while (eReqItems.hasMoreElements() == true)
        {
            theItem = (java.lang.String)eReqItems.nextElement();
            reqList.addElement(theItem);
        }

   // Preferences list

        Enumeration ePrefItems = m_panel.process.preferences.elements();
        // Same ordered copy, from the preferences vector into prefList.
        while (ePrefItems.hasMoreElements() == true)
        {
            theItem = (java.lang.String)ePrefItems.nextElement();
            prefList.addElement(theItem);
        }

   // Variables list

        Enumeration eVarItems = m_panel.process.variables.elements();
        // Same ordered copy, from the variables vector into varList.
        while (eVarItems.hasMoreElements() == true)
        {
            theItem = (java.lang.String)eVarItems.nextElement();
            varList.addElement(theItem);
        }

   // Preconditions list

        Enumeration eCondItems = m_panel.process.preconditions.elements();
        // Same ordered copy, from the preconditions vector into condList.
        while (eCondItems.hasMoreElements() == true)
        {
            theItem = (java.lang.String)eCondItems.nextElement();
            condList.addElement(theItem);
        }

   // Effects list

        Enumeration eEffItems = m_panel.process.effects.elements();
        // Same ordered copy, from the effects vector into effList.
        while (eEffItems.hasMoreElements() == true)
        {
            theItem = (java.lang.String)eEffItems.nextElement();
            effList.addElement(theItem);
        }

   // Resources list

        Enumeration eResItems = m_panel.process.resources.elements();
        // Same ordered copy, from the resources vector into resList.
        while (eResItems.hasMoreElements() == true)
        {
            theItem = (java.lang.String)eResItems.nextElement();
            resList.addElement(theItem);
        }
    }

    /**
     * Conveying lists of items from the UI into the CpE data structure .
     */
    private void updateLists()
    {
        // This initial value is never used; each loop assigns theItem before storing it.
        java.lang.String theItem = new java.lang.String();

   // Requirement list

        m_panel.process.requirements.removeAllElements();
        // The model is only read while it is enumerated, so its order becomes the vector order; an
        // emptied model leaves the vector empty, for example [] gives [].
        Enumeration eReqItems = reqList.elements();
        while (eReqItems.hasMoreElements() == true)
        {
            // The six blocks are independent, so their order here does not matter. Each list
            // already holds the imported items, so the vector is replaced rather than appended to.
            theItem = (java.lang.String)eReqItems.nextElement();
            m_panel.process.requirements.addElement(theItem);
        }

   // Preferences list

        m_panel.process.preferences.removeAllElements();
        // Same clear-then-copy rule for the preferences vector.
        Enumeration ePrefItems = prefList.elements();
        while (ePrefItems.hasMoreElements() == true)
        {
            theItem = (java.lang.String)ePrefItems.nextElement();
            m_panel.process.preferences.addElement(theItem);
        }

   // Variable list

        m_panel.process.variables.removeAllElements();
        // Same clear-then-copy rule for the variables vector.
        Enumeration eVarItems = varList.elements();
        while (eVarItems.hasMoreElements() == true)
        {
            theItem = (java.lang.String)eVarItems.nextElement();
            m_panel.process.variables.addElement(theItem);
        }

   // Condition list

        m_panel.process.preconditions.removeAllElements();
        // Same clear-then-copy rule for the preconditions vector, filled from the "Conditions"
        // tab.
        Enumeration eCondItems = condList.elements();
        while (eCondItems.hasMoreElements() == true)
        {
            theItem = (java.lang.String)eCondItems.nextElement();
            m_panel.process.preconditions.addElement(theItem);
        }

   // Effects list

        m_panel.process.effects.removeAllElements();
        // Same clear-then-copy rule for the effects vector.
        Enumeration eEffItems = effList.elements();
        while (eEffItems.hasMoreElements() == true)
        {
            theItem = (java.lang.String)eEffItems.nextElement();
            m_panel.process.effects.addElement(theItem);
        }

   // Resources list

        m_panel.process.resources.removeAllElements();
        // Same clear-then-copy rule for the resources vector, the last list written before action
        // closes the dialog.
        Enumeration eResItems = resList.elements();
        while (eResItems.hasMoreElements() == true)
        {
            theItem = (java.lang.String)eResItems.nextElement();
            m_panel.process.resources.addElement(theItem);
        }
    }
}
