/*
 * Main panel of a domain and process editor that runs either as an application or inside an
 * applet. The constructor builds the work area and a two-tab status area; showLogon then asks for
 * a role and a name, and only after that adds the menu bar, whose items create domains, open the
 * file dialogs, close processes and run the process-check exchange. The constructor sets a static
 * instance, which sharedInstance returns and which many methods use to reach the root container
 * for cursor changes and relayout. Open processes are kept both as tabs in tabbedPane and, through
 * addProcess, as panels in processPanelList, and the two are matched by process label.
 */
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class Cpe extends JPanel {

	// an instance of the main CPE object
	Cpe cpe;

	// HOOK: global method (sharedInstance) to get the main class

	// the frame to contain the application:
	public static JFrame frame;

	public boolean tfExport = false;

	// for helpbox
	Dialog aboutBox;

	/**
	 * Built on the first Help > Contents and reused; HelpBoxCloseListener only hides it, so the
	 * same dialog comes back next time.
	 */
	JDialog helpBox;

	// for Options menu
	JCheckBoxMenuItem cb;

	/**
	 * Ends up holding the last look-and-feel item createMenuBar made; each item is added to its
	 * group and listener before the field is reassigned.
	 */
	JRadioButtonMenuItem rb;

	/**
	 * Frame size that main applies to the application window.
	 */
	public static int WIDTH = 690;

	public static int HEIGHT = 520;

	public static int INITIAL_WIDTH = 400;

	public static int INITIAL_HEIGHT = 200;

	/**
	 * Numbers new process panels, so the first is Process_1; newDomain and newLogon reset it to
	 * zero.
	 */
	public int processCount = 0;

	public int objectCount = 0;

	/**
	 * Changed only through setDebug, which the Options > Debugging check box calls.
	 */
	public boolean debugFlag = false;

	// the tabbedPane which contains the process graph panels
	public JTabbedPane tabbedPane = null;

	/**
	 * Null until showLogon builds and adds it; newLogon removes it before asking for a logon
	 * again.
	 */
	public JMenuBar menuBar = null;

	/**
	 * Null until newDomain runs; export, save and open show their dialog only when it is set, and
	 * newProcess creates a domain when it is null.
	 */
	public CpeDomainPane domainPane = null;

	// the splitPane which contains the domainPane and the process tabs
	public JSplitPane splitPane = null;

	/**
	 * Created by whichever of exportTF, saveDomainAs or openDomain runs first, with that caller's
	 * title, mode letter and tree, and shown again by the others afterwards.
	 */
	public CpeFileFTPDialog ftpDlg = null;

	/**
	 * Non-null only while the close-process dialog exists; the dialog's button listeners dispose
	 * of it and set this back to null.
	 */
	public Dialog closeDlg = null;

	/**
	 * Lists process labels in processPanelList order; CloseProcessOkListener reads the selected
	 * one.
	 */
	public Choice closeChoice = null;

	public Dialog logonDlg = null;

	public Choice logonChoice = null;

	public TextField logonName = null;

	// a popup menu which offers options for placing the tabbedPane
	public TabPlacementChanger tabPlacement;

	/**
	 * Holds two tabs, General and CPA Output; cpaProcessCheck finds the second by its title.
	 */
	public JTabbedPane statusTabbedPane = null;

	// message area to contain messages
	public CpeMessageArea messageArea = null;

	/**
	 * Receives the lines passed to displayCPAMessage, meaning the check answers and any connection
	 * errors.
	 */
	public CpeMessageArea cpaMessageArea = null;

	// the work splitpane contains the work panel and the status panel
	public JSplitPane workSplitPane = null;

	/**
	 * Single-cell grid that holds splitPane once a domain exists.
	 */
	public JPanel workPane = null;

	/**
	 * Name of the chosen look and feel, updated by ToggleUIListener.
	 */
	public java.lang.String currentUI = "Metal";

	/**
	 * Process panels in insertion order, looked up by process label when closing or checking a
	 * process.
	 */
	Vector processPanelList = new Vector();

	public java.lang.String hostName = "www.server.example";

	/**
	 * Filled from the name field of the logon dialog.
	 */
	public java.lang.String userName = "";

	public java.lang.String fileName = "";

	public java.lang.String password = "";

	public java.lang.String slot = "00";

	/**
	 * Host and port of the process assistant; the Check Process dialog shows them as defaults and
	 * stores what the user types.
	 */
	public java.lang.String cpaURL = "???.server.example";

	public int cpaPort = 6792;

	/**
	 * Index of the role picked at logon: 0 for Domain Expert, 1 for Domain Specialist.
	 */
	public int sessionType = 0;

	/**
	 * Built on System.in by the constructor.
	 */
	public cpd cpdParse;

	// copy buffers for diagram elements to be pasted to a process graph
	public Vector cpNodes;

	public Vector cpEdges;

	public Vector cpText;

	/**
	 * Null when the program starts through main; isApplet, getFrame, getRootComponent and
	 * loadImageIcon all branch on it.
	 */
	Applet applet;

	/**
	 * Set to the most recently constructed Cpe; read through sharedInstance and read directly by
	 * TabDoubleBufferListener.
	 */
	static Cpe instance;

	/**
	 * Style 0 is Font.PLAIN; the message areas, the menu bar and the dialog fields share this
	 * font.
	 */
	public Font defaultFont = new Font("Courier", 0, 12);

	/**
	 * Shown read-only in the Help > Contents dialog.
	 */
	static final java.lang.String HELP_TEXT =
		"File: New Domain, Open Domain..., Save Domain As..., Close Process...,\n"
			+ "  Export to... TF, Logoff, Exit. Open, Save and Export work on a local\n"
			+ "  file or, with the FTP button, on cpedata/<file> of an FTP server.\n"
			+ "Options: look and feel, placement of the process tabs, debugging.\n"
			+ "Tools > Assistant > Check Process: asks the Process Assistant at the\n"
			+ "  address and port you give whether a process is consistent.\n"
			+ "\n"
			+ "Domain tree (right mouse button on an item):\n"
			+ "  Domain: Save Domain, Properties.\n"
			+ "  Levels: Add Level; a level: Add Level Above/Below, Delete, Properties.\n"
			+ "  Actions: Add Action, Paste; an action: Edit Process (or double-click),\n"
			+ "    Cut, Delete, Properties.\n"
			+ "  Types: Add Type; a type: Add Instance, Add Subtype, Delete, Properties;\n"
			+ "    an instance: Delete, Properties.\n"
			+ "  Always: Add Expression; an expression: Delete, Properties.\n"
			+ "\n"
			+ "Process canvas: right mouse button for the canvas or node menu; click to\n"
			+ "  select, drag a rectangle to select several, drag to move, and after\n"
			+ "  Add Before Link or Add Equals Link click the second node.";

	/**
	 * Application constructor: passes no applet, so frame lookups fall back to the static frame
	 * field.
	 */
	public Cpe() {
		this((Applet) null);
	}

	/**
	 * Starts the editor as an application: the frame, then the logon. Closing the window ends
	 * the program.
	 */
	public static void main(java.lang.String[] args) {
		// frame has to be set before the constructor runs, because the constructor calls
		// getFrame().setTitle and, with no applet, getFrame returns this field.
		frame = new JFrame();
		Cpe cpe = new Cpe();
		frame.getContentPane().add(cpe, BorderLayout.CENTER);
		frame.setSize(WIDTH, HEIGHT);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
		// The logon runs once the frame is visible; it blocks on a modal option pane and then adds
		// the menu bar.
		cpe.showLogon();
	}

	public Cpe(Applet applet) {
		// false turns off double buffering for this panel.
		super(false);
		// Set first so that sharedInstance, which updateRoot and setNormal use later in this
		// constructor, already returns this object.
		instance = this;

		this.applet = applet;

		//Initialise fields and widgets
		cpe = this;
		
		cpdParse = new cpd(System.in);

		cpNodes = new Vector();
		cpEdges = new Vector();
		cpText = new Vector();

		setName("Main Cde Panel");
		setFont(defaultFont);

		// With no applet this relies on the static frame set in main; in an applet it uses the
		// nearest Frame ancestor.
		getFrame().setTitle("Common Domain Editor");
		setLayout(new BorderLayout());

		statusTabbedPane = new JTabbedPane();

		workPane = new JPanel();
		workPane.setLayout(new GridLayout(1, 1));

		Dimension min = new Dimension(100, 100);
		statusTabbedPane.setPreferredSize(min);
		workPane.setPreferredSize(new Dimension(400, 400));

		//set up the first pane of the statusTabbedPane
		//setup the status at the bottom of the document
		JPanel statusPanel = new JPanel();
		statusPanel.setLayout(new GridLayout(1, 1));

		messageArea = new CpeMessageArea();
		messageArea.setEditable(false);
		messageArea.setFont(defaultFont);
		statusPanel.add(new JScrollPane(messageArea));
		statusTabbedPane.addTab("General", null, statusPanel);

		//set up the second pane of the statusTabbedPane
		JPanel statusPanel2 = new JPanel();
		statusPanel2.setLayout(new GridLayout(1, 1));
		cpaMessageArea = new CpeMessageArea();
		cpaMessageArea.setEditable(false);
		cpaMessageArea.setFont(defaultFont);
		statusPanel2.add(new JScrollPane(cpaMessageArea));
		// The tab title matters: cpaProcessCheck selects this tab by looking up the exact text CPA
		// Output.
		statusTabbedPane.addTab("CPA Output", null, statusPanel2);

		statusTabbedPane.setTabPlacement(SwingConstants.BOTTOM);

		// Work pane on top and status tabs below; the split starts from the preferred sizes set
		// above.
		workSplitPane =
			new JSplitPane(JSplitPane.VERTICAL_SPLIT, workPane, statusTabbedPane);
		workSplitPane.setContinuousLayout(true);
		workSplitPane.setOneTouchExpandable(true);

		//Provide a preferred size for the split pane
		workSplitPane.setPreferredSize(new Dimension(650, 348));

		add(workSplitPane, BorderLayout.CENTER);
		updateRoot();
		setNormal();

		//TabbedPane for processes
		tabbedPane = new JTabbedPane();
		// The change listener turns the repaint manager's double buffering back on whenever a tab
		// is selected.
		createTabListener();

		// add keyboard action to toggle timer logging
		tabbedPane.registerKeyboardAction(
			new ToggleLogging(this),
			KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.ALT_MASK),
			JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Matches the Bottom item that TabPlacementChanger preselects.
		tabbedPane.setTabPlacement(SwingConstants.BOTTOM);

	}

	//adds the process panel to the list
	public void addProcess(CpeProcessPanel newProcess) {
		// The only place a panel enters processPanelList, so closeProcess and Check Process see
		// only panels added here.
		processPanelList.addElement(newProcess);
	}

	/**
	 * Selects the first tab whose title equals the process label and relays out the window; if no
	 * title matches, nothing changes.
	 */
	public void bringProcToFront(CpeProcess proc) {
		int j = tabbedPane.getTabCount();
		for (int i = 0; i < j; i++) {
			if (proc.label.equals(tabbedPane.getTitleAt(i))) {
				tabbedPane.setSelectedIndex(i);
				updateRoot();
				break;
			}

		}
	}

	/**
	 * Empties all three copy buffers together so a later paste does not mix old and new elements.
	 */
	public void clearCopySpace() {
		cpNodes.removeAllElements();
		cpEdges.removeAllElements();
		cpText.removeAllElements();
	}

	/**
	 * Returns at once when no panels are listed; otherwise builds a modal dialog with one entry
	 * per panel label and shows it, and show() returns only after the OK or Cancel listener
	 * disposes of the dialog.
	 */
	public void closeProcess() {
		if (processPanelList.size() == 0) {
			return;
		}

		// true makes the dialog modal, blocking the rest of the frame until it closes.
		closeDlg = new Dialog(getFrame(), "Close Process...", true);
		closeDlg.setLayout(new BorderLayout(15, 15));

		// to collect the processes to choose
		Panel dlgPanel = new Panel();
		dlgPanel.setLayout(new GridLayout(1, 2));
		dlgPanel.add(new JLabel("Which process:"));
		closeChoice = new Choice();
		Enumeration e = processPanelList.elements();
		while (e.hasMoreElements()) {
			CpeProcessPanel fp = (CpeProcessPanel) e.nextElement();
			closeChoice.addItem(fp.process.label);
		}

		dlgPanel.add(closeChoice);
		closeDlg.add(BorderLayout.CENTER, dlgPanel);
		Panel p2 = new Panel();
		JButton ok = new JButton("OK");
		p2.add(ok);
		ok.addActionListener(new CloseProcessOkListener(this));
		JButton cancel = new JButton("Cancel");
		p2.add(cancel);
		cancel.addActionListener(new CloseDialogCancelListener(this));
		closeDlg.add(BorderLayout.SOUTH, p2);
		closeDlg.pack();
		// Centering uses the packed size, so pack has to come first.
		closeDlg.setLocation(getCenteringPoint(closeDlg));
		closeDlg.show();
	}

	/**
	 * Removes the first tab titled proc and the first panel whose process label is proc; either
	 * step is skipped when nothing matches.
	 */
	public void closeProcess(java.lang.String proc) {
		// delete tabbed panel
		int j = tabbedPane.getTabCount();
		for (int i = 0; i < j; i++) {
			if (proc.equals(tabbedPane.getTitleAt(i))) {
				tabbedPane.removeTabAt(i);
				break;
			}
		}
		// delete process from list of processes
		// get the panel to find the process object
		Enumeration e = processPanelList.elements();
		while (e.hasMoreElements()) {
			CpeProcessPanel fp = (CpeProcessPanel) e.nextElement();
			if (fp.process.label.equals(proc)) {
				// The break right after removeElement stops the Enumeration from continuing over a
				// Vector that has just changed.
				processPanelList.removeElement(fp);
				break;
			}
		}
	}

	/**
	 * Runs a line-based exchange with the process assistant: each node and edge is sent as a
	 * Prolog-style fact, and the reply is read up to an end line before the next fact goes out.
	 * Then check_process. is sent and every answer line up to end is copied to the CPA Output tab.
	 * I/O errors stop the exchange and are shown there as Error! followed by the message.
	 */
	private void cpaProcessCheck(CpeProcessPanel proc) {
		java.lang.String cpaAnswer = null;
		DataInputStream cpaInput = null;
		PrintStream cpaOutput = null;
		Socket cpaConnection = null;

		// activate "CPA OUTPUT" messages tabbed pane
		statusTabbedPane.setSelectedIndex(statusTabbedPane.indexOfTab("CPA Output"));

		try {
			// establish the socket connection with the CPA
			cpaConnection = new Socket(sharedInstance().cpaURL, sharedInstance().cpaPort);
			cpaInput = new DataInputStream(cpaConnection.getInputStream());
			cpaOutput = new PrintStream(cpaConnection.getOutputStream());

			// fill server with facts generated by editor
			Enumeration enu = proc.process.m_nodes.elements();
			while (enu.hasMoreElements()) {
				CpeNode n = (CpeNode) enu.nextElement();
				// For example, a node labelled Open Door is sent as add_node(open_door).
				cpaOutput.println("add_node(" + prologPrepStr(n.m_lbl) + ").");
				// Reads the server's reply to each fact up to its end line, so replies do not pile
				// up ahead of the check answers.
				flushInput(cpaInput);
			}
			Enumeration ed = proc.process.m_edges.elements();
			while (ed.hasMoreElements()) {
				CpeEdge e = (CpeEdge) ed.nextElement();
				// Only an edge whose runtime class name is exactly CpeEqEdge becomes add_equal;
				// every other edge class, subclasses included, is sent as add_before.
				if (("CpeEqEdge").equals(e.getClass().getName())) {
					// For example, fromPosition true, toPosition false and labels A and B give
					// add_equal(begin_point(a),end_point(b)).
					cpaOutput.println(
						"add_equal("
							+ (e.fromPosition ? "begin_point(" : "end_point(")
							+ prologPrepStr(e.m_from.m_lbl)
							+ "),"
							+ (e.toPosition ? "begin_point(" : "end_point(")
							+ prologPrepStr(e.m_to.m_lbl)
							+ ")).");
				} else {
					cpaOutput.println(
						"add_before("
							+ (e.fromPosition ? "begin_point(" : "end_point(")
							+ prologPrepStr(e.m_from.m_lbl)
							+ "),"
							+ (e.toPosition ? "begin_point(" : "end_point(")
							+ prologPrepStr(e.m_to.m_lbl)
							+ ")).");
				}
				flushInput(cpaInput);
			}

			// now we're finished telling the server about this model
			// request a check ...
			cpaOutput.println("check_process.");

			// and inspect all the answer lines until the string "end"
			// is received by adding the strings to the message area
			while ((cpaAnswer = cpaInput.readLine()) != null && !cpaAnswer.equals("end")) {
				displayCPAMessage(cpaAnswer);
			}
			// bye. is sent only after all answers have been read.
			cpaOutput.println("bye.");
			if (cpaOutput != null) {
				cpaOutput.close();
			}
			if (cpaInput != null) {
				cpaInput.close();
			}
		} catch (IOException ex) {
			// Connection and stream failures from any step above are reported in the CPA Output
			// tab.
			displayCPAMessage("Error! " + ex.getMessage());
		}
	}

	/**
	 * Builds the File, Options, Tools and Help menus. showLogon calls this after each logon, so
	 * every call creates new menu items, a new TabPlacementChanger in tabPlacement and new values
	 * in cb and rb.
	 */
	JMenuBar createMenuBar() {
		// create the menubar
		JMenuBar mb = new JMenuBar();
		mb.setFont(defaultFont);

		//PART 1 - FILE MENU
		//**************************************************
		// set up file menu
		JMenu mFile = mb.add(new JMenu("File"));

		// file menu > New Domain
		mFile.add(new JMenuItem("New Domain")).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newDomain();
			}
		});
		// file menu > Open Domain
		mFile.add(new JMenuItem("Open Domain...")).addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openDomain();
				}
			});
		// file menu > Save Domain
		mFile.add(new JMenuItem("Save Domain As...")).addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					saveDomainAs();
				}
			});
		// file menu > Close Process
		mFile.add(new JMenuItem("Close Process...")).addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					closeProcess();
				}
			});
		mFile.add(new JSeparator());
		// file menu > Export 
		JMenu mExport = (JMenu) mFile.add(new JMenu("Export to..."));
		// file menu > Export > TF
		mExport.add(new JMenuItem("TF v2.3")).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exportTF();
			}
		});
		// file menu > Logoff
		mFile.add(new JMenuItem("Logoff")).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newLogon();
			}
		});
		mFile.add(new JSeparator());
		// file menu > Exit
		mFile.add(new JMenuItem("Exit")).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});

		//PART 2 - OPTIONS MENU
		//**************************************************
		//OPTION MENU HERE
		JMenu mOptions = mb.add(new JMenu("Options"));

		// radio buttons for the look and feel

		ButtonGroup bg = new ButtonGroup();
		// One listener serves all six look-and-feel items, and the ButtonGroup keeps exactly one
		// of them selected.
		ToggleUIListener toggleUIListener = new ToggleUIListener();

		rb =
			(JRadioButtonMenuItem) mOptions.add(
				new JRadioButtonMenuItem("Windows Style Look and Feel"));
		// Preselects the item whose name matches the current look and feel; if no name matches, no
		// item starts selected.
		rb
			.setSelected(
				UIManager.getLookAndFeel().getName().equals("Windows") ? true : false);
		bg.add(rb);
		rb.addItemListener(toggleUIListener);

		rb =
			(JRadioButtonMenuItem) mOptions.add(
				new JRadioButtonMenuItem("Motif Look and Feel"));
		rb
			.setSelected(
				UIManager.getLookAndFeel().getName().equals("CDE/Motif") ? true : false);
		bg.add(rb);
		rb.addItemListener(toggleUIListener);

		rb =
			(JRadioButtonMenuItem) mOptions.add(
				new JRadioButtonMenuItem("Macintosh Look and Feel"));
		rb
			.setSelected(
				UIManager.getLookAndFeel().getName().equals("Macintosh") ? true : false);
		bg.add(rb);
		rb.addItemListener(toggleUIListener);

		rb =
			(JRadioButtonMenuItem) mOptions.add(
				new JRadioButtonMenuItem("Java Look and Feel (Metal)"));
		rb
			.setSelected(
				UIManager.getLookAndFeel().getName().equals("Metal") ? true : false);
		bg.add(rb);
		rb.addItemListener(toggleUIListener);

		rb =
			(JRadioButtonMenuItem) mOptions.add(
				new JRadioButtonMenuItem("Java Look and Feel (Khaki)"));
		rb
			.setSelected(
				UIManager.getLookAndFeel().getName().equals("Khaki") ? true : false);
		bg.add(rb);
		rb.addItemListener(toggleUIListener);

		rb =
			(JRadioButtonMenuItem) mOptions.add(
				new JRadioButtonMenuItem("Java Look and Feel (Emerald)"));
		rb
			.setSelected(
				UIManager.getLookAndFeel().getName().equals("Emerald") ? true : false);
		bg.add(rb);
		rb.addItemListener(toggleUIListener);

		mOptions.add(new JSeparator());
		// Replaces tabPlacement on each call; ToggleUIListener enables or disables whichever
		// instance the field holds at that moment.
		tabPlacement = new TabPlacementChanger(this);
		tabPlacement.getAccessibleContext().setAccessibleDescription(
			"Sub-menu containing options for placement of the TabbedPane");
		mOptions.add(tabPlacement);
		mOptions.add(new JSeparator());

		// option to switch debugging on or off
		cb = (JCheckBoxMenuItem) mOptions.add(new JCheckBoxMenuItem("Debugging"));
		cb.setSelected(false);
		// create a action listeners for debugging stuff
		ActionListener ab;
		// Reads the check box state after the click, so the flag always follows what the box
		// shows.
		ab = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (cb.isSelected()) {
					sharedInstance().setDebug(true);
				} else {
					sharedInstance().setDebug(false);
				}
			}
		};
		cb.addActionListener(ab);

		//PART 3 - TOOLS MENU
		//**************************************************
		//TOOLS MENU HERE
		JMenu mTools = mb.add(new JMenu("Tools"));

		// tools menu > assistant
		JMenu mAssistant = (JMenu) mTools.add(new JMenu("Assistant"));
		// tools menu > assistant > check
		mAssistant.add(new JMenuItem("Check Process")).addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// With no processes this reports and returns before building the dialog, so
					// ch.select(0) never runs on an empty Choice.
					if (processPanelList.size() == 0) {
						JOptionPane.showMessageDialog(
							sharedInstance().getFrame(),
							"There are no processes.",
							"CDE Message",
							JOptionPane.INFORMATION_MESSAGE);
						return;
					}

					// The option pane shows the array elements in order: the prompt, the address
					// field, the port field and the process choice.
					Object dlgParams[] = new Object[4];
					dlgParams[0] = "Setup CPA address and port then click OK:";
					dlgParams[1] = new JTextField(sharedInstance().cpaURL);
					dlgParams[2] =
						new JTextField(java.lang.String.valueOf(sharedInstance().cpaPort));
					Choice ch = new Choice();
					dlgParams[3] = ch;
					((JTextField) dlgParams[1]).setFont(defaultFont);
					((JTextField) dlgParams[2]).setFont(defaultFont);

					// set up the process chooser
					Enumeration e2 = processPanelList.elements();
					CpeProcessPanel fp = null;
					while (e2.hasMoreElements()) {
						fp = (CpeProcessPanel) e2.nextElement();
						ch.addItem(fp.process.label);
					}
					ch.select(0);

					java.lang.String options[] = { "OK", "Cancel" };
					int selection =
						JOptionPane.showOptionDialog(
							sharedInstance().getFrame(),
							dlgParams,
							"CPA Setup",
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.QUESTION_MESSAGE,
							null,
							options,
							options[0]);
					// Only OK, index 0 in the options array, goes on: Cancel is 1 and closing the
					// dialog gives -1.
					if (selection != 0)
						return;
					// change the CPA address and port
					Cpe.sharedInstance().cpaURL = ((JTextField) dlgParams[1]).getText();
					// A port that is not a number throws NumberFormatException out of this handler
					// after cpaURL has already been replaced and before the wait cursor is set.
					Cpe.sharedInstance().cpaPort =
						(new Integer(((JTextField) dlgParams[2]).getText())).intValue();

					setWait();
					// activate the correct process frame
					Enumeration e3 = processPanelList.elements();
					// When a label matches, the loop leaves fp at that panel; when none matches,
					// the loop runs out and fp is the last panel in the list.
					while (e3.hasMoreElements()) {
						fp = (CpeProcessPanel) e3.nextElement();
						if (fp.process.label.equals(ch.getItem(ch.getSelectedIndex())))
							break;
					}
					if (fp != null)
						cpaProcessCheck(fp);
					setNormal();
				}
			});

		//PART 4 - HELP MENU
		//**************************************************
		//HELP MENU HERE
		JMenu mHelp = mb.add(new JMenu("Help"));

		// help menu > about
		mHelp.add(new JMenuItem("About")).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Built once, on the first click; it is packed, centered and shown on every click.
				if (aboutBox == null) {
					aboutBox =
						new Dialog(
							sharedInstance().getFrame(),
							"About CPE",
							false); //non-modal

					JPanel aboutPanel = new JPanel(new BorderLayout());
					// Loads the image from a path relative to the working directory, or to the
					// applet's code base when running as an applet.
					ImageIcon copyright =
						loadImageIcon("images/Copyright.gif", "Common Process Editor (CPE)");
					aboutBox.add(aboutPanel, BorderLayout.CENTER);
					aboutPanel.add(new JLabel(copyright), BorderLayout.CENTER);
					JPanel p = new JPanel(true);
					aboutPanel.add(p, BorderLayout.SOUTH);
					JButton b1 = (JButton) p.add(new JButton("OK"));
					b1.addActionListener(new AboutBoxListener(cpe));
				}
				aboutBox.pack();
				aboutBox.setLocation(getCenteringPoint(aboutBox));
				aboutBox.show();
			}
		});

		// help menu > documentation
		mHelp.add(new JMenuItem("Contents")).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Built once, like the about box.
				if (helpBox == null) {
					helpBox = new JDialog(sharedInstance().getFrame(), "CPE Help", false);
					JTextArea text = new JTextArea(HELP_TEXT);
					text.setEditable(false);
					text.setFont(defaultFont);
					helpBox.getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
					JPanel p = new JPanel(true);
					helpBox.getContentPane().add(p, BorderLayout.SOUTH);
					JButton b1 = (JButton) p.add(new JButton("OK"));
					b1.addActionListener(new HelpBoxCloseListener(cpe));
					helpBox.pack();
				}
				// Centered again each time it opens, so it follows the frame if the frame has
				// moved.
				helpBox.setLocation(getCenteringPoint(helpBox));
				helpBox.setVisible(true);
			}
		});

		return mb;
	}

	void createTabListener() {
		//This listener is used to make sure the double buffered property is correct
		//on the currently active tab
		TabDoubleBufferListener cl = new TabDoubleBufferListener();
		tabbedPane.addChangeListener(cl);
	}

	/**
	 * Appends msg with a newline to the CPA Output area and then revalidates the root container.
	 */
	public void displayCPAMessage(java.lang.String msg) {
		cpaMessageArea.append(msg + "\n");
		updateRoot();
	}

	public void displayMessage(java.lang.String msg) {
		messageArea.append(msg + "\n");
		updateRoot();
	}

	/**
	 * Menu bar subclass whose key-driven menu navigation does nothing, because the override is
	 * empty.
	 */
	static class CpeMenuBar extends javax.swing.JMenuBar {

		private final Cpe cpe;

		CpeMenuBar(Cpe cpe) {
			this.cpe = cpe;
		}

		// key events for menu navigation are ignored
		public void processKeyEvent(
			KeyEvent evt,
			MenuElement path[],
			MenuSelectionManager mgr) {

		}
	}

	/**
	 * Bound to Alt+L while the window has focus; each press flips Swing Timer logging, which
	 * prints a line whenever a Timer fires.
	 */
	static class ToggleLogging extends AbstractAction {

		private final Cpe cpe;

		ToggleLogging(Cpe cpe) {
			this.cpe = cpe;
		}

		// implements javax.swing.Action
		public void actionPerformed(ActionEvent ae) {
			Timer.setLogTimers(!Timer.getLogTimers());
		}

		// implements javax.swing.Action
		public boolean isEnabled() {
			// Always reports enabled, so the keystroke works regardless of state.
			return true;
		}

	}

	/**
	 * Handles both deselection and selection events, but only the newly selected item matches a
	 * branch, so each switch does its work once. Each branch records currentUI, installs the look
	 * and feel (setting the theme first for the Metal variants) and reapplies UI to the whole root
	 * tree; Macintosh also disables tab placement. Any exception disables the item that caused it
	 * and leaves the previous look in place.
	 */
	class ToggleUIListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {

			Cpe.this.setWait();
			JRadioButtonMenuItem source = (JRadioButtonMenuItem) e.getSource();
			try {
				if (source.isSelected()
					&& source.getText().equals("Windows Style Look and Feel")) {
					currentUI = "Windows";
					UIManager.setLookAndFeel(
						"com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
					tabPlacement.setEnabled(true);
					SwingUtilities.updateComponentTreeUI(Cpe.this.getRootComponent());
				} else if (
					source.isSelected()
						&& source.getText().equals("Macintosh Look and Feel")) {
					currentUI = "Macintosh";
					UIManager.setLookAndFeel("javax.swing.plaf.mac.MacLookAndFeel");
					tabPlacement.setEnabled(false);
					SwingUtilities.updateComponentTreeUI(Cpe.this.getRootComponent());
				} else if (
					source.isSelected() && source.getText().equals("Motif Look and Feel")) {
					currentUI = "Motif";
					UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
					tabPlacement.setEnabled(true);
					SwingUtilities.updateComponentTreeUI(Cpe.this.getRootComponent());
				} else if (
					source.isSelected()
						&& source.getText().equals("Java Look and Feel (Metal)")) {
					currentUI = "Metal";
					// The theme has to be set before setLookAndFeel, because installing
					// MetalLookAndFeel reads the current theme to build its defaults.
					MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
					UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
					tabPlacement.setEnabled(true);
					SwingUtilities.updateComponentTreeUI(Cpe.this.getRootComponent());
				} else if (
					source.isSelected()
						&& source.getText().equals("Java Look and Feel (Khaki)")) {
					currentUI = "Khaki";
					MetalLookAndFeel.setCurrentTheme(new KhakiMetalTheme(Cpe.this));
					UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
					tabPlacement.setEnabled(true);
					SwingUtilities.updateComponentTreeUI(Cpe.this.getRootComponent());
				} else if (
					source.isSelected()
						&& source.getText().equals("Java Look and Feel (Emerald)")) {
					currentUI = "Emerald";
					MetalLookAndFeel.setCurrentTheme(new GreenMetalTheme(Cpe.this));
					UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
					tabPlacement.setEnabled(true);
					SwingUtilities.updateComponentTreeUI(Cpe.this.getRootComponent());

				}
			} catch (Exception ex) {
				// Disabling the item keeps a look and feel that failed to load from being chosen
				// again.
				source.setEnabled(false);
				System.err.println(
					"Could not load LookAndFeel: " + source.getText());
			}
			updateRoot();
			setNormal();
		}

	}

	/**
	 * Submenu of four radio items that map their text to a SwingConstants placement for
	 * cpe.tabbedPane; Bottom starts selected, matching the constructor's placement.
	 */
	static class TabPlacementChanger extends JMenu implements ItemListener {

		private final Cpe cpe;

		JRadioButtonMenuItem topRb;

		JRadioButtonMenuItem leftRb;

		JRadioButtonMenuItem rightRb;

		JRadioButtonMenuItem bottomRb;

		public TabPlacementChanger(Cpe cpe) {
			super("Tab Placement");
			this.cpe = cpe;

			ButtonGroup tabGroup = new ButtonGroup();

			topRb = (JRadioButtonMenuItem) add(new JRadioButtonMenuItem("Top"));
			topRb.getAccessibleContext().setAccessibleDescription(
				"Position the TabbedPane on the top of the window");
			topRb.addItemListener(this);
			tabGroup.add(topRb);

			leftRb = (JRadioButtonMenuItem) add(new JRadioButtonMenuItem("Left"));
			leftRb.getAccessibleContext().setAccessibleDescription(
				"Position the TabbedPane on the left of the window");
			leftRb.addItemListener(this);
			tabGroup.add(leftRb);

			bottomRb = (JRadioButtonMenuItem) add(new JRadioButtonMenuItem("Bottom"));
			bottomRb.getAccessibleContext().setAccessibleDescription(
				"Position the TabbedPane on the bottom of the window");
			bottomRb.setSelected(true);
			bottomRb.addItemListener(this);
			tabGroup.add(bottomRb);

			rightRb = (JRadioButtonMenuItem) add(new JRadioButtonMenuItem("Right"));
			rightRb.getAccessibleContext().setAccessibleDescription(
				"Position the TabbedPane on the right of the window");
			rightRb.addItemListener(this);
			tabGroup.add(rightRb);
		}

		public void itemStateChanged(ItemEvent e) {
			AbstractButton button = (JRadioButtonMenuItem) e.getSource();
			// Deselection events are ignored; the group fires one for the item that loses its
			// selection.
			if (button.isSelected()) {
				java.lang.String placement = button.getText();
				int placementInt;
				if (placement.equals("Top")) {
					placementInt = SwingConstants.TOP;
				} else if (placement.equals("Left")) {
					placementInt = SwingConstants.LEFT;
				} else if (placement.equals("Bottom")) {
					placementInt = SwingConstants.BOTTOM;
				} else {
					// Right is the fallback for any other text.
					placementInt = SwingConstants.RIGHT;
				}
				cpe.tabbedPane.setTabPlacement(placementInt);
				// Lays the pane out again at once with its tabs on the new side.
				cpe.tabbedPane.validate();
			}
		}

		/**
		 * When disabled, selects Top, which moves the tabs to the top through itemStateChanged
		 * unless Top was already selected. When enabled, selects the item matching the pane's
		 * current placement, so the menu and the tabs agree.
		 */
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
			if (!enabled) {
				topRb.setSelected(true);
			} else {
				//Be in sync with the PLAF
				switch (cpe.tabbedPane.getTabPlacement()) {
					case SwingConstants.TOP :
						topRb.setSelected(true);
						break;
					case SwingConstants.LEFT :
						leftRb.setSelected(true);
						break;
					case SwingConstants.RIGHT :
						rightRb.setSelected(true);
						break;
					case SwingConstants.BOTTOM :
						bottomRb.setSelected(true);
						break;
				}
			}
		}

	}

	// create a simple MetalTheme
	public static class KhakiMetalTheme extends DefaultMetalTheme {

		private final Cpe cpe;

		private final ColorUIResource primary1;

		private final ColorUIResource primary2;

		private final ColorUIResource primary3;

		private final ColorUIResource secondary1;

		private final ColorUIResource secondary2;

		private final ColorUIResource secondary3;

		public KhakiMetalTheme(Cpe cpe) {
			this.cpe = cpe;
			// Red, green and blue components from 0 to 255, returned by the getters below in place
			// of the default theme's colours.
			primary1 = new ColorUIResource(87, 87, 47);
			primary2 = new ColorUIResource(159, 151, 111);
			primary3 = new ColorUIResource(199, 183, 143);
			secondary1 = new ColorUIResource(111, 111, 111);
			secondary2 = new ColorUIResource(159, 159, 159);
			secondary3 = new ColorUIResource(231, 215, 183);
		}

		public java.lang.String getName() {
			// The theme reports itself as Sandstone, while the menu item and currentUI call it
			// Khaki.
			return "Sandstone";
		}

		protected ColorUIResource getPrimary1() {
			return primary1;
		}

		protected ColorUIResource getPrimary2() {
			return primary2;
		}

		protected ColorUIResource getPrimary3() {
			return primary3;
		}

		protected ColorUIResource getSecondary1() {
			return secondary1;
		}

		protected ColorUIResource getSecondary2() {
			return secondary2;
		}

		protected ColorUIResource getSecondary3() {
			return secondary3;
		}

	}

	/**
	 * Overrides only the three primary colours; the secondary colours stay those of
	 * DefaultMetalTheme.
	 */
	public static class GreenMetalTheme extends DefaultMetalTheme {

		private final Cpe cpe;

		private final ColorUIResource primary1;

		private final ColorUIResource primary2;

		private final ColorUIResource primary3;

		public GreenMetalTheme(Cpe cpe) {
			this.cpe = cpe;
			primary1 = new ColorUIResource(51, 102, 51);
			primary2 = new ColorUIResource(102, 153, 102);
			primary3 = new ColorUIResource(153, 204, 153);
		}

		public java.lang.String getName() {
			return "Emerald";
		}

		protected ColorUIResource getPrimary1() {
			return primary1;
		}

		protected ColorUIResource getPrimary2() {
			return primary2;
		}

		protected ColorUIResource getPrimary3() {
			return primary3;
		}

	}

	/**
	 * Does nothing before a domain exists; otherwise it shows the shared file dialog, creating it
	 * here with mode E only if no earlier call has created it.
	 */
	public void exportTF() {
		if (domainPane != null) {
			if (ftpDlg == null) {
				ftpDlg = new CpeFileFTPDialog("Export to TF...", 'E', domainPane.tree);
			}
			ftpDlg.setLocation(getCenteringPoint(ftpDlg));
			ftpDlg.show();
		}
	}

	/**
	 * Discards reply lines until one equals end. Any exception stops the loop, including the
	 * NullPointerException that comes from calling equals on the null readLine returns at end of
	 * stream, so a closed connection cannot make it spin.
	 */
	private void flushInput(DataInputStream di) {
		while (true) {
			try {
				if (di.readLine().equals("end"))
					break;
			}
			catch (Exception ex) {
				break;
			}
		}
	}

	public Applet getApplet() {
		return applet;
	}

	/**
	 * Places the dialog's center on the frame's center. For example, a frame at (100, 50) sized
	 * 690x520 and a dialog sized 200x100 give x = 100 + 345 - 100 = 345 and y = 50 + 260 - 50 =
	 * 260. A dialog larger than the frame gets coordinates left of or above the frame.
	 */
	public Point getCenteringPoint(Dialog target) {
		Point retVal = new Point();
		Frame parentFrame = getFrame();
		Point parentLoc = parentFrame.getLocation();
		Dimension parentSize = parentFrame.getSize();
		Dimension size = target.getSize();
		retVal.x = parentLoc.x + (parentSize.width / 2) - (size.width / 2);
		retVal.y = parentLoc.y + (parentSize.height / 2) - (size.height / 2);
		return retVal;
	}

	/**
	 * In an applet, walks up the parents from the applet to the first Frame and returns null if
	 * there is none; as an application, returns the static frame, which stays null until main sets
	 * it.
	 */
	public Frame getFrame() {
		// Find the nearest Frame ancestor of the applet.
		if (isApplet()) {
			Container comp;
			for (comp = getApplet();
				comp != null && !(comp instanceof Frame);
				comp = comp.getParent())
				;
			if (comp != null) {
				return (Frame) comp;
			} else {
				return null;
			}
		} else {
			return frame;
		}
	}

	public Container getRootComponent() {
		return (isApplet() ? getApplet() : getFrame());
	}

	public boolean isApplet() {
		return (applet != null);
	}

	/**
	 * As an application the filename is a path relative to the working directory; as an applet it
	 * is resolved against the code base, and a malformed URL returns null.
	 */
	public ImageIcon loadImageIcon(java.lang.String filename, java.lang.String description) {
		if (applet == null) {
			// applicaton
			return (new ImageIcon(filename, description));
		} else {
			// applet
			URL imgURL;
			try {
				imgURL = new URL(applet.getCodeBase(), filename);
			} catch (MalformedURLException e) {
				return null;
			}
			return (new ImageIcon(imgURL, description));
		}
	}

	/**
	 * If a domain exists, this first removes every tab, empties the panel list, drops the split
	 * pane and resets processCount. It then puts a fresh CpeDomainPane beside the reused
	 * tabbedPane in a new horizontal split.
	 */
	public void newDomain() {
		setWait();
		if (domainPane != null) {
			// remove tabspanel
			for (int i = tabbedPane.getTabCount() - 1; i > -1; i--) {
				tabbedPane.removeTabAt(i);
			}
			// remove the tabbed panel
			if (processPanelList.size() > 0) {
				processPanelList.removeAllElements();
				workPane.remove(tabbedPane);
			}
			// remove the split panel
			if (splitPane != null) {
				workPane.remove(splitPane);
				splitPane = null;
				domainPane = null;
			}
			processCount = 0;
		}

		domainPane = new CpeDomainPane(this);
		domainPane.setPreferredSize(new Dimension(216, 116));
		tabbedPane.setPreferredSize(new Dimension(434, 232));
		splitPane =
			new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, domainPane, tabbedPane);
		splitPane.setContinuousLayout(true);
		splitPane.setOneTouchExpandable(true);

		//Provide a preferred size for the split pane
		splitPane.setPreferredSize(new Dimension(650, 348));

		workPane.add(splitPane, BorderLayout.CENTER);
		updateRoot();
		setNormal();
	}

	public void newLogon() {
		// remove tabspanel
		for (int i = tabbedPane.getTabCount() - 1; i > -1; i--) {
			tabbedPane.removeTabAt(i);
		}
		// remove the menu
		remove(menuBar);
		// remove the tabbed panel
		if (processPanelList.size() > 0) {
			processPanelList.removeAllElements();
			workPane.remove(tabbedPane);
		}
		// remove the split panel
		if (splitPane != null) {
			workPane.remove(splitPane);
			splitPane = null;
			domainPane = null;
		}
		processCount = 0;
		updateRoot();
		showLogon();
	}

	/**
	 * Creates a domain first if none exists, then adds a tab holding a new CpeMainPanel. The tab
	 * title is the action's process label when it is set and non-empty, otherwise the panel key
	 * plus _1. This method adds no entry to processPanelList.
	 */
	public void newProcess(CpeActionItem itm) {
		if (domainPane == null) //First process in a domain
		{
			newDomain();
		}

		setWait();
		// Incremented before naming, so the first panel after a reset is Process_1.
		processCount++;
		JPanel newPanel = new JPanel();
		CpeMainPanel mp =
			new CpeMainPanel("Process_" + java.lang.String.valueOf(processCount), itm);
		mp.setPreferredSize(new Dimension(434, 232));
		// The tab's wrapper panel starts without its own double buffering.
		newPanel.setDoubleBuffered(false);
		newPanel.setLayout(new BorderLayout());
		newPanel.add(mp, BorderLayout.CENTER);
		if (itm.process != null && !(itm.process.label.equals(""))) {
			tabbedPane.addTab(itm.process.label, null, newPanel);
		} else {
			tabbedPane.addTab(mp.getKey() + "_1", null, newPanel);
		}
		setNormal();
		tabbedPane.repaint();
	}

	/**
	 * Always throws away the current domain before the open dialog appears.
	 */
	public void openDomain() {
		newDomain(); //create a new blank domain
		// the new domain pane needs to exist before the FTP dialog is opened
		if (domainPane != null) {
			if (ftpDlg == null) {
				ftpDlg = new CpeFileFTPDialog("FTP/File Open...", 'O', domainPane.tree);
			}
			ftpDlg.setLocation(getCenteringPoint(ftpDlg));
			ftpDlg.show();
		}
	}

	public void openProcess() {

	}

	/**
	 * Lowercases the label, maps newline, space, parentheses, hyphen, period, comma and both quote
	 * marks to an underscore, and maps a question mark to v; all other characters pass through.
	 * For example, Is it Open? becomes is_it_openv.
	 */
	private java.lang.String prologPrepStr(java.lang.String str) {
		return str
			.toLowerCase()
			.replace('\n', '_')
			.replace(' ', '_')
			.replace('?', 'v')
			.replace('(', '_')
			.replace(')', '_')
			.replace('-', '_')
			.replace('.', '_')
			.replace(',', '_')
			.replace('\'', '_')
			.replace('"', '_');
	}

	/**
	 * Renames only the first tab titled oldName; if none matches, no tab changes.
	 */
	public void renameTab(java.lang.String oldName, java.lang.String newName) {
		int j = tabbedPane.getTabCount();
		for (int i = 0; i < j; i++) {
			if (oldName.equals(tabbedPane.getTitleAt(i))) {
				tabbedPane.setTitleAt(i, newName);
				break;
			}
		}
	}

	public void saveAsProcess() {
	}

	public void saveDomainAs() {
		if (domainPane != null) {
			if (ftpDlg == null) {
				ftpDlg = new CpeFileFTPDialog("FTP/File Save...", 'S', domainPane.tree);
			}
			ftpDlg.setLocation(getCenteringPoint(ftpDlg));
			ftpDlg.show();
		}
	}

	public void setDebug(boolean d) {
		debugFlag = d;
	}

	/**
	 * Goes through the shared instance rather than this, so the cursor changes on the root of the
	 * most recently constructed Cpe.
	 */
	public void setNormal() {
		Cpe.sharedInstance().getRootComponent().setCursor(
			Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public void setWait() {
		Cpe.sharedInstance().getRootComponent().setCursor(
			Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	/**
	 * Returns null until a Cpe has been constructed.
	 */
	public static Cpe sharedInstance() {
		return instance;
	}

	//This method should do the following:
	// prompt the user for a username and role and set the string
	public void showLogon() {
		// Shows a modal prompt with a role combo and a name field. The result is ignored, so
		// pressing OK and closing the dialog are treated alike: the name and role index are stored
		// either way, and a fresh menu bar is added at the top.
		Object dlgParams[] = new Object[3];
		JComboBox sessionTypeCombo = new JComboBox();
		sessionTypeCombo.addItem("Domain Expert");
		sessionTypeCombo.addItem("Domain Specialist");

		dlgParams[0] = "Select your role for this session and type in your name:";
		try {
			// Reading user.name can be refused inside an applet, in which case the field starts
			// empty.
			dlgParams[2] = new JTextField(System.getProperty("user.name"));
		}
		// cater for security exception if we're in the middle of an applet
		catch (SecurityException e) {
			dlgParams[2] = new JTextField();
		}
		((JTextField) dlgParams[2]).setFont(defaultFont);
		sessionTypeCombo.setFont(defaultFont);
		dlgParams[1] = sessionTypeCombo;

		java.lang.String options[] = { "OK" };
		JOptionPane.showOptionDialog(
			Cpe.sharedInstance().getFrame(),
			dlgParams,
			"CDE Logon",
			JOptionPane.DEFAULT_OPTION,
			JOptionPane.QUESTION_MESSAGE,
			null,
			options,
			options[0]);

		this.userName = ((JTextField) dlgParams[2]).getText();
		this.sessionType = sessionTypeCombo.getSelectedIndex();

		menuBar = createMenuBar();
		add(menuBar, BorderLayout.NORTH);
		updateRoot();

	}

	/**
	 * Calling invalidate before validate forces the root's layout to be recomputed even when Swing
	 * already considers it valid, and repaint then shows the result.
	 */
	public void updateRoot() {
		Container root = Cpe.sharedInstance().getRootComponent();
		root.invalidate();
		root.validate();
		root.repaint();
	}
}
