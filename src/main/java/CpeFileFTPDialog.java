/*
 * Builds a non-modal dialog that collects a host, user ID, password, file name and a choice
 * between FTP and the local file system, then reads or writes the given JTree through FtpModule.
 * The constructor seeds each field from the shared Cpe instance and stacks five labelled rows and
 * a button row in a vertical BoxLayout. OK copies the fields back to Cpe and picks one of six file
 * methods from m_type and the selected radio button's action command. It then hides and disposes
 * the dialog and clears Cpe's ftpDlg reference. Each file method sets a wait cursor on Cpe and the
 * dialog, builds an FtpModule over the tree, reports failures in warning boxes and resets both
 * cursors at the end.
 */
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTree;

/**
 * A simple file selection dialog that requests
 * a filename to open, save or export, either locally or via ftp
 *
 * @see JDialog
 */

public class CpeFileFTPDialog extends JDialog {

    /**
     * Remote folder that fileOpen, fileSave and fileExport put in front of the typed name with a
     * slash; local operations use the typed path as it is.
     */
    static final String DATADIR = "cpedata";
    static final String DATAEXT = "txt";
    static final String DATAID = "cpe";

    protected JButton btnOK= null;
    protected JButton btnCancel= null;
    protected JTextField m_userName=null;
    protected JTextField hostName = null;
    protected JTextField m_fileName=null;
    protected JPasswordField m_password=null;
    protected CpeProcessPanel m_frame = null;
    protected Vector processPanels = null;
    protected Choice m_slot = null;
    protected Choice whichProcess = null;
    /**
     * 'O' selects open, 'S' selects save, and any other character selects export. It is also
     * passed unchanged to sendFile and sendFileLocal.
     */
    protected char m_type;
    /**
     * Handed to every FtpModule the file methods create, so all six operations act on this one
     * tree.
     */
    protected JTree tree;
    protected JRadioButton m_ftp = null;
    protected JRadioButton m_local = null;
    /**
     * Groups the two radio buttons so only one is selected. Its selection's action command, "ftp"
     * or "local", decides the branch in the OK and browse handlers.
     */
    protected ButtonGroup m_radGroup = null;
    /**
     * Inside the anonymous listeners, this means the listener, so they use this field to hide and
     * dispose the dialog itself.
     */
    protected JDialog dialog = null;

/**
 * Constructs a new instance of CpeFileFTPDialog with the specified title.
 *
 * @param title The dialog title
 * @param type  'O' to open, 'S' to save, anything else to export
 * @param tree  The tree to read from or write to
 */

public CpeFileFTPDialog (String title, char type, JTree tree) {
    // The false argument makes the dialog non-modal, so the constructor returns without waiting
    // and all work happens in the button listeners.
    super (Cpe.sharedInstance().getFrame(), title, false);

    dialog = this;

    this.tree = tree;

    m_type = type;

    Container hostPanel =null;
    Container userPanel =null;
    Container passwordPanel =null;
    Container filePanel =null;
    Container systemPanel =null;
    Container buttonPanel =null;
    JComponent comp =null;
    JComponent comp2 =null;

    getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

    hostPanel = new JPanel();
    hostPanel.setLayout(new BoxLayout(hostPanel, BoxLayout.X_AXIS));
    comp = new JLabel("Host Name: ");
    // Every row gives its label the same 90-pixel preferred and minimum width, so the text fields
    // start in one column.
    comp.setPreferredSize(new Dimension(90,10));
    comp.setMinimumSize(new Dimension(90,10));
    hostPanel.add(comp);
    // Create the host name
    hostName = new JTextField(Cpe.sharedInstance().hostName, 32);
    hostPanel.add(hostName);

    userPanel = new JPanel();
    userPanel.setLayout(new BoxLayout(userPanel, BoxLayout.X_AXIS));
    comp = new JLabel("User ID: ");
    comp.setPreferredSize(new Dimension(90,10));
    comp.setMinimumSize(new Dimension(90,10));
    userPanel.add(comp);

    // Create the user name
    m_userName = new JTextField(Cpe.sharedInstance().userName, 15);
    userPanel.add(m_userName);

    passwordPanel = new JPanel();
    passwordPanel.setLayout(new BoxLayout(passwordPanel, BoxLayout.X_AXIS));
    comp = new JLabel("Password: ");
    comp.setPreferredSize(new Dimension(90,10));
    comp.setMinimumSize(new Dimension(90,10));
    passwordPanel.add(comp);

    // Create the password
    m_password=new JPasswordField(Cpe.sharedInstance().password, 15);
    passwordPanel.add(m_password);

    filePanel = new JPanel();
    filePanel.setLayout(new BoxLayout(filePanel, BoxLayout.X_AXIS));
    comp = new JLabel("File Name: ");
    comp.setPreferredSize(new Dimension(90,10));
    comp.setMinimumSize(new Dimension(90,10));
    filePanel.add(comp);

    // The nested FlowLayout panel keeps the file name field and the "..." browse button side by
    // side within the file row.
    comp2 = new JPanel();
    ((JPanel)comp2).setLayout(new FlowLayout());
    // Create the file name
    m_fileName=new JTextField(Cpe.sharedInstance().fileName, 32);

    // button
    comp = new JButton("...");
    ((JButton)comp).addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // Created on each press of "...", so the chooser holds no state between uses.
            JFileChooser browser = new JFileChooser();
            browser.setDialogTitle("Select File...");

            int result = browser.showDialog(Cpe.sharedInstance(), "OK");
            // A cancelled chooser or a missing selection leaves the file name field unchanged.
            if (result == JFileChooser.APPROVE_OPTION && browser.getSelectedFile() != null)
            {
                // A chosen path is a local path, so when FTP is selected the radio button switches
                // to Local to match. Otherwise OK would send a local path to the FTP server.
                m_fileName.setText( browser.getSelectedFile().getAbsolutePath());
                // m_local starts selected, and clicking a grouped radio button cannot clear the
                // selection, so getSelection returns a model here.
                ButtonModel model = m_radGroup.getSelection();
                if (model.getActionCommand().equals("ftp"))
                    m_local.setSelected(true);
            }
        }
    });

    ((JPanel)comp2).add(m_fileName);
    ((JPanel)comp2).add(comp);
    filePanel.add(comp2);

    systemPanel = new JPanel();
    systemPanel.setLayout(new BoxLayout(systemPanel, BoxLayout.X_AXIS));
    comp = new JLabel("File System: ");
    comp.setPreferredSize(new Dimension(90,10));
    comp.setMinimumSize(new Dimension(90,10));
    systemPanel.add(comp);

    // The "ftp" and "local" action commands set here are the exact strings the handlers compare.
    // Renaming either one breaks the dispatch.
    m_ftp = new JRadioButton("FTP",false);
    m_ftp.setAlignmentX(Component.LEFT_ALIGNMENT);
    m_ftp.setActionCommand("ftp");

    m_local = new JRadioButton("Local",true);
    m_local.setAlignmentX(Component.LEFT_ALIGNMENT);
    m_local.setActionCommand("local");

    m_radGroup = new ButtonGroup();
    m_radGroup.add(m_ftp);
    m_radGroup.add(m_local);
    systemPanel.add(m_ftp);
    systemPanel.add(m_local);

    // The glue takes up the extra width, so the two radio buttons stay at the left of their row.
    systemPanel.add(Box.createHorizontalGlue());

    // create the button panel
    buttonPanel = new JPanel();
    ((JPanel)buttonPanel).setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

    // OK Button
    btnOK = new JButton("OK");
    ((JPanel)buttonPanel).add(btnOK);
    // Add the OK event
    btnOK.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {

            // The fields are stored first, even when the operation then fails, so the FTP data
            // connection goes to the host typed here and the next dialog opens with the same
            // values.
            Cpe.sharedInstance().userName=m_userName.getText();
            Cpe.sharedInstance().hostName=hostName.getText();
            Cpe.sharedInstance().password=m_password.getText();
            Cpe.sharedInstance().fileName=m_fileName.getText();
            // 'O' opens, 'S' saves, anything else exports
            if (m_type == 'O') {
                // For example, m_type 'O' with Local selected runs fileOpenLocal, and m_type 'E'
                // with FTP selected runs fileExport.
                ButtonModel model = m_radGroup.getSelection();
                if (model.getActionCommand().equals("ftp"))
                    fileOpen();
                else
                    fileOpenLocal();
            } else if (m_type == 'S') {
                ButtonModel model = m_radGroup.getSelection();
                if (model.getActionCommand().equals("ftp"))
                    fileSave();
                else
                    fileSaveLocal();
            } else {
                ButtonModel model = m_radGroup.getSelection();
                if (model.getActionCommand().equals("ftp"))
                    fileExport();
                else
                    fileExportLocal();
            }
            // Runs after the chosen operation returns, whether it worked or only showed a warning.
            // Clearing ftpDlg drops Cpe's reference to this disposed dialog.
            dialog.hide();
            dialog.dispose();
            Cpe.sharedInstance().ftpDlg = null;
        }
    });

    // Cancel Button
    btnCancel = new JButton("Cancel");
    ((JPanel)buttonPanel).add(btnCancel);
    // Add the cancel event
    btnCancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            dialog.hide();
            dialog.dispose();
             Cpe.sharedInstance().ftpDlg = null;
        }
    });
    // Closing the window with its button is a Cancel too, so no closed dialog is reused.
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
            // doClick(0) fires the Cancel listener at once with no visible press delay, so closing
            // follows the same hide, dispose and clear steps.
            btnCancel.doClick(0);
        }
    });

    getContentPane().add(hostPanel);
    getContentPane().add(userPanel);
    getContentPane().add(passwordPanel);
    getContentPane().add(filePanel);
    getContentPane().add(systemPanel);
    // Leaves a fixed 5-pixel vertical gap between the file system row and the buttons.
    getContentPane().add(Box.createRigidArea(new Dimension(0, 5)));
    getContentPane().add(buttonPanel);
    // Sizes the dialog to the preferred sizes of the rows, including the 32-column and 15-column
    // text fields.
    pack();
}

public boolean action(Event e, Object o) {
    boolean retval=false;

    return retval;
}

private void changeProcessSelection() {

}

/**
 * Follows the same connect, login, send and disconnect order as fileSave and uses the same
 * sendFile arguments. The export differs only through the m_type character passed along.
 */
private void fileExport() {
    Cpe.sharedInstance().setWait();
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // Created before connecting. Its connect result decides whether login is tried at all.
    FtpModule ftp = new FtpModule(tree);
    if (ftp.connect(hostName.getText()))
    {
        if (ftp.login(m_userName.getText(),m_password.getText()))
        {
            // For example, the typed name plan.txt gives the remote path cpedata/plan.txt.
            StringBuffer path = new StringBuffer();
            path.append(CpeFileFTPDialog.DATADIR);
            path.append("/");
            path.append(m_fileName.getText());
            ftp.sendFile(m_type, true, path.toString());
            ftp.disconnect();
        }
        else
        {
            JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(),
                "Unable to login to FTP server!", "CPE Message",
                JOptionPane.WARNING_MESSAGE);
            // The connection succeeded even though login failed, so it is still closed here.
            ftp.disconnect();
        }
    }
    else
    {
        // When connect fails there is no session to close, so only the warning is shown.
        JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(),
            "Unable to connect!", "CPE Message",
            JOptionPane.WARNING_MESSAGE);
    }

    Cpe.sharedInstance().setNormal();
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
}

/**
 * Writes to the typed path through sendFileLocal. It matches fileSaveLocal except for the error
 * text.
 */
private void fileExportLocal() {
    Cpe.sharedInstance().setWait();
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    FtpModule ftp = new FtpModule(tree);
    try {
        // An empty name shows a warning and no FileOutputStream is opened.
        if (m_fileName.getText().length() > 0) {
            // FileOutputStream creates the file or truncates an existing one before any data is
            // written.
            OutputStream outfile = new FileOutputStream(m_fileName.getText());
            ftp. sendFileLocal(m_type,m_fileName.getText(),outfile);
            outfile.close();
        }
        else
        {
            JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(),
                "No file name given!", "CPE Message",
                JOptionPane.WARNING_MESSAGE);
        }
        }
        catch (Exception e)
        {
            // Any exception from opening, writing or closing, such as an unwritable path, is shown
            // here with its own message.
            JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(),
                "Unable to export file!\n" + e.getMessage(), "CPE Message",
                JOptionPane.WARNING_MESSAGE);
        }

    Cpe.sharedInstance().setNormal();
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
}

/**
 * Fetches the file from the server through the same connect, login and disconnect order that
 * saving uses.
 */
private void fileOpen() {

    Cpe.sharedInstance().setWait();
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

   FtpModule ftp = new FtpModule(tree);
    if (ftp.connect(hostName.getText()))
    {
        if (ftp.login(m_userName.getText(),m_password.getText()))
        {
            StringBuffer path = new StringBuffer();
            path.append(CpeFileFTPDialog.DATADIR);
            path.append("/");
            path.append(m_fileName.getText());
            // Uses the same cpedata/ prefix as fileSave, so a name saved over FTP is fetched back
            // by that same name.
            ftp.getFile(path.toString());
            ftp.disconnect();
        }
        else
        {
            JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(),
                "Unable to login to FTP server!", "CPE Message",
                JOptionPane.WARNING_MESSAGE);
            ftp.disconnect();
        }
    }
    else
    {
        // Opening shows the same warning as saving when the host cannot be reached.
        JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(),
            "Unable to connect!", "CPE Message",
            JOptionPane.WARNING_MESSAGE);
    }
    Cpe.sharedInstance().setNormal();
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
}

/**
 * Reads the typed local path through getFileLocal. Both the name and the open stream are passed.
 */
private void fileOpenLocal() {
    Cpe.sharedInstance().setWait();
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    FtpModule ftp = new FtpModule(tree);
    try {
        if (m_fileName.getText().length() > 0) {
            // FileInputStream throws if the path is missing or unreadable, and the catch below
            // reports it as "Unable to open file!".
            InputStream infile = new FileInputStream(m_fileName.getText());
            ftp.getFileLocal(m_fileName.getText(), infile);
            infile.close();
        }
        else
        {
            JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(),
                "No file name given!", "CPE Message",
                JOptionPane.WARNING_MESSAGE);
        }
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(),
                "Unable to open file!\n" + e.getMessage(), "CPE Message",
                JOptionPane.WARNING_MESSAGE);
        }

    Cpe.sharedInstance().setNormal();
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

}

/**
 * Uploads the tree to cpedata/ plus the typed name. The boolean passed to sendFile is true here
 * just as in fileExport.
 */
private void fileSave() {
    Cpe.sharedInstance().setWait();
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    FtpModule ftp = new FtpModule(tree);
    if (ftp.connect(hostName.getText()))
    {
        if (ftp.login(m_userName.getText(),m_password.getText()))
        {
            StringBuffer path = new StringBuffer();
            path.append(CpeFileFTPDialog.DATADIR);
            path.append("/");
            path.append(m_fileName.getText());
            // m_type is 'S' whenever this method runs, because OK dispatches here only for that
            // type.
            ftp.sendFile(m_type, true, path.toString());
            ftp.disconnect();
        }
        else
        {
            JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(), "Unable to login to FTP server!",
                "CPE Message",JOptionPane.WARNING_MESSAGE);
            // As in the other FTP methods, disconnect is called after a failed login because the
            // connection exists.
            ftp.disconnect();
        }
    }
    else
        // Message box
        JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(), "Unable to connect!",
            "CPE Message", JOptionPane.WARNING_MESSAGE);

    Cpe.sharedInstance().setNormal();
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
}

/**
 * Writes the tree to the typed local path. It has the same steps as fileExportLocal but its own
 * failure message.
 */
private void fileSaveLocal() {
    Cpe.sharedInstance().setWait();
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    FtpModule ftp = new FtpModule(tree);
    try {
        // An empty file name is rejected with a warning before any file is created or truncated.
        if (m_fileName.getText().length() > 0) {
            OutputStream outfile = new FileOutputStream(m_fileName.getText());
            ftp. sendFileLocal(m_type,m_fileName.getText(),outfile);
            outfile.close();
        }
        else
        {
            JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(),
                "No file name given!", "CPE Message",
                JOptionPane.WARNING_MESSAGE);
        }
        }
        catch (Exception e)
        {
            // Shows the exception message under "Unable to save file!". The cursors are reset
            // after the catch in every case.
            JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(),
                "Unable to save file!\n" + e.getMessage(), "CPE Message",
                JOptionPane.WARNING_MESSAGE);
        }


    Cpe.sharedInstance().setNormal();
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
}
}
