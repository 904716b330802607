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
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * CpeProcPropertyDialog is the property sheet of a process: its name, the
 * process it expands, its bounding nodes ([Start, Finish] or [Begin, End]) and
 * its requirements, preferences, variables, resources, conditions and effects.
 * It opens showing the current values of the process.
 */

public class CpeProcPropertyDialog extends JDialog
{

    protected Button             btnOK;

    protected Button             btnCancel;

    protected TextField          txtName          = null;

    protected TextField          expands          = null;

    protected CpeProcessPanel    m_panel          = null;

    protected ButtonGroup        group;

    protected JTabbedPane        tab;

    protected DefaultListModel   reqList;

    protected DefaultListModel   prefList;

    protected DefaultListModel   varList;

    protected DefaultListModel   resList;

    protected DefaultListModel   condList;

    protected DefaultListModel   effList;

    CpeProcPropertyDialog(CpeProcessPanel parent, java.lang.String title)
    {
        super(Cpe.sharedInstance().getFrame(), title, false);
        m_panel = parent;
        CpeProcess process = m_panel.process;

        tab = new JTabbedPane();

        getContentPane().setLayout(new BorderLayout(25, 5));

//General panel: title, expands, bounding nodes

        Panel general = new Panel();
        general.setLayout(new GridLayout(3, 2));

        general.add(new Label("Process Name:"));
        txtName = new TextField(process.label);
        general.add(txtName);

        general.add(new Label("Expands:"));
        expands = new TextField(process.expands);
        general.add(expands);

        general.add(new Label("Bounding Nodes:"));

        Panel chooser = new Panel();
        chooser.setLayout(new GridLayout(1, 2));

        // action() compares the action commands "sf" and "be".
        group = new ButtonGroup();

        JRadioButton bttn = new JRadioButton("Start-Finish", process.startFinishFlag);
        bttn.setActionCommand("sf");
        group.add(bttn);
        chooser.add(bttn);

        bttn = new JRadioButton("Begin-End", !process.startFinishFlag);
        bttn.setActionCommand("be");
        group.add(bttn);
        chooser.add(bttn);

        general.add(chooser);

        tab.addTab("General", null, general);

        reqList = addListTab("Requirements", process.requirements);
        prefList = addListTab("Preferences", process.preferences);
        varList = addListTab("Variables", process.variables);
        resList = addListTab("Resources", process.resources);
        // The tab is titled "Conditions" but holds the preconditions list.
        condList = addListTab("Conditions", process.preconditions);
        effList = addListTab("Effects", process.effects);

        getContentPane().add("Center", tab);

//Global OK/Cancel panel

        Panel buttons = new Panel();

        btnOK = new Button("OK");
        buttons.add(btnOK);

        btnCancel = new Button("Cancel");
        buttons.add(btnCancel);

        getContentPane().add("South", buttons);

        setBounds(0, 0, 385, 290);
    }

    /**
     * Adds a tab with an input field above the list of items, and Add and Delete buttons.
     * Add appends the field text as typed; Delete empties the whole list.
     *
     * @return the list model, filled with the items
     */
    private DefaultListModel addListTab(java.lang.String title, Vector items)
    {
        Panel page = new Panel();
        page.setLayout(new BorderLayout(25, 5));

        Panel listPanel = new Panel();
        listPanel.setLayout(new GridLayout(2, 1));

        final TextField input = new TextField();
        listPanel.add(input);

        final DefaultListModel list = new DefaultListModel();
        for (Enumeration e = items.elements(); e.hasMoreElements(); )
        {
            list.addElement(e.nextElement());
        }
        listPanel.add(new JScrollPane(
                          new JList(list),
                          JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                          JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
        page.add("Center", listPanel);

        Panel buttonPanel = new Panel();

        JButton add = new JButton("Add");
        add.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                list.addElement(input.getText());
                input.setText("");
            }
        });
        buttonPanel.add(add);

        JButton delete = new JButton("Delete");
        delete.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                list.removeAllElements();
            }
        });
        buttonPanel.add(delete);

        page.add("South", buttonPanel);

        tab.addTab(title, null, page);
        return list;
    }

    /**
     * Handles "OK" and "Cancel": any action whose argument is not "Cancel" commits.
     * The sheet is dropped either way, so the next one shows the process anew.
     */
    public boolean action(Event evt, Object arg)
    {
        if (!"Cancel".equals(arg))
        {
            CpeProcess process = m_panel.process;
            process.setLabel(txtName.getText());
            process.expands = expands.getText();
            process.setStartFinishFlag(group.getSelection().getActionCommand().equals("sf"));
            updateList(reqList, process.requirements);
            updateList(prefList, process.preferences);
            updateList(varList, process.variables);
            updateList(resList, process.resources);
            updateList(condList, process.preconditions);
            updateList(effList, process.effects);
        }
        hide();
        dispose();
        m_panel.process.processSheet = null;
        m_panel.repaint();
        return true;
    }

    /**
     * Replaces the items of the vector with those of the list, in list order.
     */
    private void updateList(DefaultListModel list, Vector items)
    {
        items.removeAllElements();
        for (Enumeration e = list.elements(); e.hasMoreElements(); )
        {
            items.addElement(e.nextElement());
        }
    }
}
