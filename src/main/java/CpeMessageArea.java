import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Provides a cpa specific extension of the TextArea class.
 */
public class CpeMessageArea extends JTextArea implements MouseListener {

    public JPopupMenu popup = null;
    public JTextArea area = null;

    /**
     * Constructor; adds a mouse listener.
     */
    public CpeMessageArea() {
        super();
        super.addMouseListener(this);
        area = this;
    }

    /**
     * Method to create pop up menu when right mouse click is detected.
     */
    public JPopupMenu createPopup() {
        // items and cmds are parallel arrays of the same length. A "-" entry becomes a separator
        // and uses no command.
        java.lang.String[] items = {"Clear Window"};
        java.lang.String[] cmds = {"clearcpa"};
        JPopupMenu p = null;
        p = new JPopupMenu();
        for (int cnt = 0; cnt < items.length; cnt++) {
            if (items[cnt].equals("-")) {
                p.addSeparator();
            } else {
                JMenuItem mi = new JMenuItem(items[cnt]);
                    mi.setActionCommand(cmds[cnt]);
                    // The listener ignores the action command, so any item added here clears the
                    // area.
                    mi.addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent ae){
                            java.lang.String buf = "";
                            area.setText(buf);
                            Cpe.sharedInstance().updateRoot();
                        }
                    });
                    p.add(mi);
            }
        }
        return p;
    }

    /**
     * Mouse listener method; listens for right mouse click.
     */
    public void mouseClicked(MouseEvent e) {
        // A fresh popup is built on each click of the right mouse button.
        if (SwingUtilities.isRightMouseButton(e)) {
            popup = createPopup();
            this.add(popup);
            popup.show(this, e.getX(), e.getY());
        }
    }

    public void mouseEntered(MouseEvent e){

    }

    public void mouseExited(MouseEvent e){

    }

    public void mousePressed(MouseEvent e){

    }

    public void mouseReleased(MouseEvent e){

    }
}
