/*
 * The drawing surface for one process. Mouse, motion and paint events all go to its CpeProcess,
 * and two dispatchers map popup and toolbar command strings to process operations. The constructor
 * creates the process and calls newProcess; it registers the panel with the shared Cpe instance
 * only when reg is true. m_hitNode is never assigned here; commands that act on it pass whatever
 * it holds at that moment.
 */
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

public class CpeProcessPanel extends JPanel implements MouseMotionListener,
 MouseListener, ActionListener {

    public CpeMainPanel mainPanel;
    public JInternalFrame frame;
	public CpeNode m_hitNode = null;

	public CpeTextPropertyDialog textDlg = null;
	public java.lang.String m_userName = null;
	public java.lang.String m_password = null;
	public java.lang.String m_slot = null;

	public CpeProcess process;
	public final int WIDTH = 800;
	public final int HEIGHT = 800;

	CpeProcessPanel(CpeMainPanel mp, boolean reg) {
		super();
		this.addMouseMotionListener(this);
		this.addMouseListener(this);
		setFont(Cpe.sharedInstance().defaultFont);
        mainPanel = mp;
		// Non-opaque, since paintComponent paints only what the process draws.
		setOpaque(false);
		process = new CpeProcess(this, reg);
		process.newProcess();
        if(reg){
            Cpe.sharedInstance().addProcess(this);
        }
	}

	/**
	 * Popup commands; an unknown command only triggers the repaint.
	 */
	public void actionPerformed(ActionEvent ae) {

		java.lang.String cmd = ae.getActionCommand();

		if (cmd.equals("newact")) {
			process.addActivity();
		} else if (cmd.equals("newdummy")) {
			process.addDummy();
		} else if (cmd.equals("delsel")) {
			process.removeSelected();
		} else if (cmd.equals("delnode")) {
			process.removeNode(m_hitNode);
		} else if (cmd.equals("addlink")) {
			process.addLink(m_hitNode, false);
		} else if (cmd.equals("addeqlink")) {
			process.addEqLink(m_hitNode, false);
		} else if (cmd.equals("addexp")) {
			process.addExpansion(m_hitNode);
		} else if (cmd.equals("delexp")) {
			process.delExpansion(m_hitNode);
		} else if (cmd.equals("showexp")) {
			process.showExpansion(m_hitNode);
		} else if(cmd.equals("nration")){
			process.editRationale(m_hitNode);
		} else if(cmd.equals("pration")){
			process.editRationale();
		} else if (cmd.equals("addtext")) {
			addText();
		} else if (cmd.equals("procprop")) {
			process.showProcessPropertyDialog();
		} else if (cmd.equals("nodeprop")) {
			process.showNodePropertyDialog();
		}
		repaint();
	}

	public void addText() {
		// The text dialog is created once, then re-centred and reused on each call.
		if (textDlg == null) {
			textDlg = new CpeTextPropertyDialog(this, "Add text");
		}
		textDlg.setLocation(Cpe.sharedInstance().getCenteringPoint(textDlg));
		textDlg.show();
	}

	/**
	 * The preferred size is fixed at 800 by 800 whatever the contents.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(WIDTH, HEIGHT);
	}

	public void mouseClicked(MouseEvent me) {
	}

    public void mouseDragged(MouseEvent me){
        process.mouseDrag(me);
    }

	public void mouseEntered(MouseEvent me) {}

	public void mouseExited(MouseEvent me) {}

	public void mouseMoved(MouseEvent me) {
		process.mouseMove(me);
	}

    public void mousePressed(MouseEvent me) {
        process.mouseDown(me);
    }

    public void mouseReleased(MouseEvent me) {
        process.mouseUp(me);
    }

	/**
	 * All painting goes to the process, synchronized on this panel.
	 */
	public synchronized void paintComponent(Graphics gc) {
		process.update(gc);
	}

	/**
	 * Toolbar commands; the create actions first set popupPoint to (20, 20) so new items are
	 * placed there, and each command ends with a repaint.
	 */
	public void toolbarActionPerformed(ActionEvent ae) {
		java.lang.String act = ae.getActionCommand();
		if (act.equals("newactivity")) {
			process.popupPoint = new Point(20, 20);
			process.addActivity();
		} else if (act.equals("newdummy")) {
			process.popupPoint = new Point(20, 20);
			process.addDummy();
		} else if (act.equals("newtext")) {
			process.popupPoint = new Point(20, 20);
			addText();
		} else if (act.equals("newbefore")) {
			process.requestLink();
		} else if (act.equals("cut")) {
			process.removeSelected();
		} else if (act.equals("copy")) {
			process.copySelected();
		} else if (act.equals("paste")) {
			process.pasteSelected();
		} else if (act.equals("aligntop")) {
			process.alignTop();
		} else if (act.equals("alignbottom")) {
			process.alignBottom();
		} else if (act.equals("alignleft")) {
			process.alignLeft();
		} else if (act.equals("alignright")) {
			process.alignRight();
		} else if (act.equals("aligncenter")) {
			process.alignCenter();
		} else if (act.equals("expand")) {
			process.requestExpansion();
		} else if (act.equals("up")) {
			process.requestUp();
		} else if (act.equals("newequal")) {
			process.requestNewEqual();
		} else if (act.equals("properties")) {
			process.requestProperties();
		}
		repaint();
	}
}
