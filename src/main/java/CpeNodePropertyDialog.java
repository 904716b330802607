/*
 * A non-modal dialog that edits the panel's hit node. The General tab holds the label, pattern and
 * status, and the Variables tab holds a list of variables. The constructor copies the node's
 * values into the widgets, and importLists fills the list. Edits stay in the dialog until the
 * old-style action callback applies them. It renames through the process using the key saved when
 * the dialog opened, then sets the status and pattern and replaces the node's variables. After
 * either button it disposes and clears the process's m_sheet.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class CpeNodePropertyDialog extends JDialog{

	protected java.awt.Button btnOK, btnCancel;
	protected JTextArea txtName = null;
	protected CpeProcessPanel m_panel = null;
	protected java.lang.String m_oldText = "";
	/**
	 * These are saved when the dialog opens; renameNode is given m_oldKey, so the rename still
	 * finds the node after the label is edited.
	 */
	protected java.lang.String m_oldKey = "";
	protected Choice m_status = null;
	protected JTextField varInput, txtPattern;
    protected DefaultListModel varList;
	protected JTabbedPane tab;


	public CpeNodePropertyDialog(CpeProcessPanel panel,
	 java.lang.String title) {
		super(Cpe.sharedInstance().getFrame(), title, false);
		m_panel = panel;

		tab = new JTabbedPane();

		getContentPane().setLayout(new BorderLayout(25, 5));
		Container ct = new JPanel();
		ct.setLayout(new GridLayout(4, 2));

		//General tab to contain key, text, pattern, and status
		ct.add(new Label("Activity Key:"));
		if (m_panel.m_hitNode != null) {
            ct.add(new Label(m_panel.m_hitNode.m_key));
		}

        ct.add(new Label("Activity Label:"));
		if (m_panel.m_hitNode != null) {
			m_oldText = m_panel.m_hitNode.m_lbl;
			m_oldKey = m_panel.m_hitNode.m_key;
		}
		txtName = new JTextArea(m_oldText);
        ct.add(new JScrollPane(txtName));

		ct.add(new Label("Activity Pattern:"));
		if (m_panel.m_hitNode != null) {
			txtPattern = new JTextField(m_panel.m_hitNode.pattern);
		} else {
			txtPattern = new JTextField();
		}
        ct.add(txtPattern);

		ct.add(new Label("Activity Status:"));
		m_status = new Choice();
		m_status.addItem("Not Yet");
		m_status.addItem("Complete");
		m_status.addItem("Executing");
		m_status.addItem("Possible");
		m_status.addItem("Impossible");
		// m_hitNode is read here without a null check, so a hit node is required. The five items
		// line up with the node's five status colours.
		m_status.select(m_panel.m_hitNode.m_status);
        ct.add(m_status);

		tab.addTab("General", null, ct);

		//Panel for variable association
		Container varCt = new JPanel();
		varCt.setLayout(new BorderLayout(25, 5));

		Container varTop = new JPanel();
		varTop.setLayout(new GridLayout(2,2));

        varInput = new JTextField();
        varTop.add(varInput);

        varList = new DefaultListModel();
        // 22 and 32 are the Swing constants for always showing the vertical and horizontal scroll
        // bars.
        varTop.add(new JScrollPane(new JList(varList), 22, 32));

		varCt.add("Center", varTop);

		Container varButton = new JPanel();
	  	AbstractButton varAdd = new JButton("Add");
		varAdd.addActionListener(new ActionListener() {
                             public void actionPerformed(ActionEvent ae)
                             {
                                // The text is added as typed, so empty entries and duplicates are
                                // kept.
                                varList.addElement(varInput.getText());
                                varInput.setText("");
                             }
                         });

		varButton.add(varAdd);

	  	AbstractButton varDel = new JButton("Delete");
		varDel.addActionListener(new ActionListener() {
                             public void actionPerformed(ActionEvent ae)
                             {
                                // This clears the whole list, not just the selected entry.
                                varList.removeAllElements();
                             }
                         });

		varButton.add(varDel);

		varCt.add("South", varButton);

		tab.addTab("Variables", null, varCt);

		getContentPane().add("Center", tab);

		// OK / Cancel buttons
		Container buttonCt = new JPanel();
		btnOK = new Button("OK");
		buttonCt.add(btnOK);
		btnCancel = new Button("Cancel");
		buttonCt.add(btnCancel);
		getContentPane().add("South", buttonCt);

		// This must run after varList exists; it copies the node's variables into the list.
		importLists();
		setBounds(0, 0, 360, 240);

	}


	/**
	 * Events from the status Choice return false so they are not taken as a button press; any
	 * other action whose argument is not "Cancel" applies the edits.
	 */
	public boolean action(Event e, Object o) {
		if (e.target == m_status) {
			return false;
		}

		if (!"Cancel".equals(o)) {
			java.lang.String t = txtName.getText();
			m_panel.process.renameNode(m_oldKey, t);
			m_panel.m_hitNode.setStatus(m_status.getSelectedIndex());
			m_panel.m_hitNode.pattern = txtPattern.getText();
			updateLists();

		}
		hide();
		dispose();
		m_panel.process.m_sheet = null;
		m_panel.repaint();
		return true;
	}

	private void importLists(){
		java.lang.String item_out = new java.lang.String();

		Enumeration e = m_panel.m_hitNode.variables.elements();
		while (e.hasMoreElements()) {
			item_out = (java.lang.String)e.nextElement();
			varList.addElement(item_out);
		}
	}

	private void updateLists(){
		java.lang.String item_out = new java.lang.String();

		// The list already holds the imported variables, so replace rather than append
		m_panel.m_hitNode.variables.removeAllElements();

		Enumeration e = varList.elements();

		// The node's variables are rebuilt in list order.
		while (e.hasMoreElements()) {
			item_out = (java.lang.String)e.nextElement();
			m_panel.m_hitNode.variables.addElement(item_out);
		}
	}

}
