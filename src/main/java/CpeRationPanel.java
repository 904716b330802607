import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/**
 * CpeRationPanel contains a GUI representation of a CpE-Ration process in a
 * panel.
 */

public class CpeRationPanel extends JPanel implements MouseMotionListener, MouseListener, ActionListener
{

    public CpeMainPanel          mainPanel;

    public JInternalFrame        frame;

    public CpeNode               m_hitNode        = null;                       // pointer at the node under the cursor

    public CpeRatTextPropertyDialog textDlg       = null;                       // text dialog box

    public java.lang.String      m_userName       = null;                       // user name

    public java.lang.String      m_password       = null;                       // password

    public java.lang.String      m_slot           = null;

    public CpeRation             process;

    /**
     * Fixed working-area size reported by getPreferredSize, independent of what the process
     * contains.
     */
    public final int             WIDTH  = 800;                                 // sizes of working area

    public final int             HEIGHT = 800;

    /**
     * CpeRationPanel constructor
     *
     * @param parent CpeMainPanel - The parent main panel.
     * @param search boolean - Flag passed on to the process.
     */
    CpeRationPanel(CpeMainPanel parent, boolean search)
    {
        // The panel listens to its own mouse events and forwards each one to the process.
        super.addMouseMotionListener(this);                             // listening to itself
        super.addMouseListener(this);

        setFont(Cpe.sharedInstance().defaultFont);                      // set-up default font

        mainPanel=parent;
               
        // The panel is not opaque, so Swing paints what lies beneath before paintComponent.
        // process.update draws only the process itself.
        setOpaque(false);

        // The process keeps this panel as its owner. newProcess must run before any mouse or menu
        // event reaches it.
        process = new CpeRation(this, search);
        process.newProcess();
    }

    /**
     * Redirects events coming from menus to corresponding functions
     * in the object hierarchy.
     *
     * @param event ActionEvent - The menu event to respond to.
     */
    public void actionPerformed(ActionEvent event)
    {
        java.lang.String item = event.getActionCommand();

        // Commands are matched exactly and case-sensitively. An unmatched command does nothing
        // but the repaint at the end.
        if (item.equals("newact") == true)
        {
            process.addActivity();
        }
        else if (item.equals("newdummy") == true)
        {
            process.addDummy();
        }
        else if (item.equals("newquestion") == true)
        {
            process.addQuestion();
        }
        else if (item.equals("delsel") == true)
        {
            process.removeSelected();
        }
        else if (item.equals("delnode") == true)
        {
            process.removeNode(m_hitNode);
        }
        else if (item.equals("addlink") == true)
        {
            // the link type of an earlier link is not kept
            process.m_linkType = 0;
            process.addLink(m_hitNode, false);
        }
        else if (item.equals("addeqlink") == true)
        {
            process.addEqLink(m_hitNode, false);
        }
        else if (item.equals("addexp") == true)
        {
            process.addExpansion(m_hitNode);
        }
        else if (item.equals("delexp") == true)
        {
            process.delExpansion(m_hitNode);
        }
        else if (item.equals("showexp") == true)
        {
            process.showExpansion(m_hitNode);
        }
        else if (item.equals("addtext") == true)
        {
            addText();
        }   
        else if (item.equals("procprop") == true)
        {
            process.showProcessPropertyDialog();
        }
        else if (item.equals("nodeprop") == true)
        {
            process.showNodePropertyDialog();
        }
        repaint();
    }

    /**
     * Initiates a text-editing dialog
     */
    public void addText()
    {
        // Created once and reused on every later call.
        if (textDlg == null)
        {
            textDlg = new CpeRatTextPropertyDialog(this, "Add text");
        }
        // Recentred on each call, so the dialog does not reopen where it was last placed.
        textDlg.setLocation(Cpe.sharedInstance().getCenteringPoint(textDlg));
        textDlg.show();
    }

    /**
     * Queries panel parameters for the setting the pane size.
     */
    public Dimension getPreferredSize()
    {
        return new Dimension(WIDTH,HEIGHT);
    }

    /**
     * Handles mouse click events
     */
    public void mouseClicked(MouseEvent e)
    {
    }

    /**
     * Handles mouse dragging events
     */
    public void mouseDragged(MouseEvent event)
    {
        process.mouseDrag(event);
    }

    /**
     * Handles mouse entering
     */
    public void mouseEntered(MouseEvent e)
    {
    }

    /**
     * Handles mouse exiting
     */
    public void mouseExited(MouseEvent e)
    {
    }

    /**
     * Handles mouse moving events
     */
    public void mouseMoved(MouseEvent event)
    {
        process.mouseMove(event);
    }

    /**
     * Handles mouse pressing events
     */
    public void mousePressed(MouseEvent event)
    {
        process.mouseDown(event);
    }

    /**
     * Handles mouse releasing events
     */
    public void mouseReleased(MouseEvent event)
    {
        process.mouseUp(event);
    }

    /**
     * Generates the graphical representation of the workspace by letting
     * the process update itself.
     *
     * @param g Graphics - The graphics object to paint on.
     */
    public synchronized void paintComponent(Graphics g)
    {
    // Synchronized on the panel, so painting and other synchronized panel methods never overlap.
    process.update(g);
    }

    /**
     * Receives and processes toolbar button events.
     *
     * @param event ActionEvent - Action event object.
     */
    public void toolbarActionPerformed(ActionEvent event)
    {
        java.lang.String command = event.getActionCommand();

// Node insertion buttons

        if (command.equals("newquestion") == true)
        {
            // Toolbar presses have no click position, so new items go at (20, 20). The menu path
            // instead uses whatever popupPoint already holds.
            process.popupPoint = new Point(20, 20);
            process.addQuestion();
        }
        else if (command.equals("newoption") == true)
        {
            process.popupPoint = new Point(20, 20);
            process.addOption();
        }
        else if (command.equals("newcriteria") == true)
        {
            process.popupPoint = new Point(20, 20);
            process.addCriteria();
        }

        else if (command.equals("newtext") == true)
        {
            // The position is set here so that text added from the dialog lands at (20, 20).
            process.popupPoint = new Point(20, 20);
            addText();
        }

// Link buttons

        else if (command.equals("newlink") == true)
        {
            process.requestLink();
        }
        else if (command.equals("newpositive") == true)
        {
            process.requestPos();
        }
        else if (command.equals("newnegative") == true)
        {
            process.requestNeg();
        }

// Editing buttons

        else if (command.equals("cut") == true)
        {
            process.removeSelected();
        }
        else if (command.equals("copy") == true)
        {
            process.copySelected();
        }
        else if (command.equals("paste") == true)
        {
            process.pasteSelected();
        }

// Alignment buttons

        else if (command.equals("aligntop") == true)
        {
            process.alignTop();
        }
        else if (command.equals("alignbottom") == true)
        {
            process.alignBottom();
        }
        else if (command.equals("alignleft") == true)
        {
            process.alignLeft();
        }
        else if (command.equals("alignright") == true)
        {
            process.alignRight();
        }
        else if (command.equals("aligncenter") == true)
        {
            process.alignCenter();
        }

// Expansion buttons

        else if (command.equals("expand") == true)
        {
            process.requestExpansion();
        }

// Up node navigation button

        else if (command.equals("up") == true)
        {
            process.requestUp();
        }

// New equal button

        else if (command.equals("newequal") == true)
        {
            process.requestNewEqual();
        }
        
// Process properties button

        else if (command.equals("properties") == true)
        {
            process.requestProperties();
        }  

        // Repaints after every toolbar command, including unmatched ones.
        repaint();
    }
}
