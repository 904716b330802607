/*
 * Hosts a desktop pane of internal frames, each holding a process or rationale pane, and keeps
 * their inner panels in one list so they can be found by key. The constructor creates the first
 * process frame at once. Both frame builders share the cascade counter makeCount, while
 * processCount numbers only process frames. locatePanel is the lookup that showExpansion uses to
 * bring an existing frame next to the current one. The rename and show methods end by asking the
 * shared Cpe instance to update its root.
 */
import java.awt.BorderLayout;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

public class CpeMainPanel extends JPanel {
    /**
     * Desktop pane that every internal frame is added to, always at layer 0.
     */
    JLayeredPane lc;
    /**
     * Cascade step shared by both frame kinds; it runs from 0 to 10 and then wraps.
     */
    int makeCount = 0;
    /**
     * Counts process frames only; it is incremented before use, so the first frame title ends in
     * _1.
     */
    int processCount = 0;
    private java.lang.String key = "";
    /**
     * Inner panels of every frame built here, of both kinds, in creation order; locatePanel
     * searches it front to back.
     */
    Vector processPanels = null;

    public CpeMainPanel(java.lang.String suffix, CpeActionItem item){
        super();
        java.lang.String expands = "";
        processPanels = new Vector();
        setKey(suffix);
        this.setLayout(new BorderLayout());
        lc = new JDesktopPane();
        lc.setOpaque(true);
        // The first frame gets an empty expands string and the given action item.
        if(true){
            createNewFrame(expands, item);
        }

        this.add("Center",lc);
    }

    public java.lang.String createExpansion(java.lang.String suffix){
        java.lang.String retKey = "";
        return retKey;
    }

    protected JInternalFrame createNewFrame(java.lang.String expands, CpeActionItem actionItem){
        JInternalFrame f = new JInternalFrame();
        f.setClosable(false);
        f.setMaximizable(true);
        f.setIconifiable(true);
       	// The title is the key plus the running count, so key "P" gives "P_1", then "P_2"; it also
       	// becomes the process key below, which is what locatePanel matches.
       	f.setTitle(getKey() + "_" + (++processCount));
        f.setResizable(true);
        // Frames cascade 20 pixels right and down, one step of makeCount per frame. Values above
        // 10 reset to 0, but only after the frame has been placed.
        f.setBounds(20*makeCount,20*makeCount,300,200);
        makeCount++;
        if(makeCount > 10) {makeCount = 0;}
        CpeChildPane t = null;
        // Only the first process frame passes true to its pane.
        if(processCount == 1){
            t = new CpeChildPane(this,0,true);
        }
        else {
            t = new CpeChildPane(this,0,false);
        }
        f.setContentPane(t);
        t.scroll.panel.process.setKey(f.getTitle());
        t.scroll.panel.process.expands = expands;
        t.scroll.panel.frame = f;
        t.scroll.panel.process.actionItem = actionItem;
        // This links the action item and the process both ways, so actionItem must be non-null
        // here.
        actionItem.label = t.scroll.panel.process.label;
        actionItem.process = t.scroll.panel.process;
        processPanels.addElement(t.scroll.panel);
        f.setVisible(true);
        lc.add(f,new Integer(0));
        try{
            f.setSelected(true);
        }catch(java.beans.PropertyVetoException ve){}
        return f;
    }

    protected JInternalFrame createNewRationaleFrame(java.lang.String parentKey){
        JInternalFrame f = new JInternalFrame();
        f.setClosable(false);
        f.setMaximizable(true);
        f.setIconifiable(true);
		// Every rationale frame gets this same title, and it becomes the process key, so
		// locatePanel returns only the earliest one.
		f.setTitle("Rationale");	//renames frame
        f.setResizable(true);
        f.setBounds(20*makeCount,20*makeCount,300,200);
        makeCount++;
        if(makeCount > 10) {makeCount = 0;}
        CpeRationPane t = null;
        // processCount is read but not incremented here, so the flag is true only while exactly
        // one process frame exists.
        if(processCount == 1){
            t = new CpeRationPane(this,0,true);
        }
        else {
            t = new CpeRationPane(this,0,false);
        }
        f.setContentPane(t);
        t.scroll.panel.process.setKey(f.getTitle());	//rename here
        t.scroll.panel.frame = f;
        processPanels.addElement(t.scroll.panel);
        f.setVisible(true);
        lc.add(f,new Integer(0));
        try{
            f.setSelected(true);
        }catch(java.beans.PropertyVetoException ve){}
        return f;
    }

    public java.lang.String createRationale(java.lang.String suffix){
        java.lang.String retKey = "ration" + suffix;
        // retKey is replaced by the frame title, so the suffix does not reach the result; the
        // method returns "Rationale".
        retKey = createNewRationaleFrame(retKey).getTitle();

        return retKey;
    }

    public java.lang.String createRationale(java.lang.String suffix, java.lang.String parentKey){
        java.lang.String retKey = "ration" + parentKey + suffix;
        retKey = createNewRationaleFrame(retKey).getTitle();

        return retKey;
    }

    public java.lang.String getKey(){
        return key;
    }

    /**
     * Returns the first panel whose process key equals nodeKey, or null if none does.
     */
    public CpeProcessPanel locatePanel(java.lang.String nodeKey){
        CpeProcessPanel ret = null;
        Enumeration e = null;
        e = processPanels.elements();
        while(e.hasMoreElements()){
            CpeProcessPanel t = (CpeProcessPanel)e.nextElement();
            if(t.process.key.equals(nodeKey)){
                ret = t;
                break;
            }
        }
        return ret;
    }

    public void renameProcess(CpeProcessPanel p, java.lang.String oldKey, java.lang.String newKey, boolean external){
        // Only the frame title changes here; external also renames the matching tab in the shared
        // instance.
        p.frame.setTitle(newKey);
        if (external) {
            Cpe t = Cpe.sharedInstance();
            t.renameTab(oldKey, newKey);
        }
        Cpe.sharedInstance().updateRoot();
    }

	public void renameProcess(CpeRationPanel p, java.lang.String oldKey, java.lang.String newKey, boolean external){
        p.frame.setTitle(newKey);
        if (external) {
            Cpe t = Cpe.sharedInstance();
            t.renameTab(oldKey, newKey);
        }
        Cpe.sharedInstance().updateRoot();
    }

    public void setKey(java.lang.String newKey){
        this.key = newKey;
    }

    /**
     * The expansion key comes from the node. If a panel has that key, it is de-iconified, moved to
     * the current frame's corner with its own size kept, and raised. Otherwise nothing happens.
     */
    public void showExpansion(CpeNode node, CpeProcessPanel current){
        java.lang.String expansionKey = node.expansion;
        CpeProcessPanel exp = null;
        exp = locatePanel(expansionKey);
        if (exp != null) {
            JInternalFrame f = exp.frame;
            if (f.isIcon()) {
                try {
                    f.setIcon(false);
                } catch (PropertyVetoException v) {}
            }
            f.setBounds(current.frame.getX(),
                        current.frame.getY(),
                        f.getBounds().width, f.getBounds().height);
            lc.moveToFront(f);
            Cpe.sharedInstance().updateRoot();
        }
    }

    /**
     * Same as the node version, but the key is given directly.
     */
    public void showExpansion(java.lang.String node_key, CpeProcessPanel current){
        java.lang.String expansionKey = node_key;
        CpeProcessPanel exp = null;
        exp = locatePanel(expansionKey);
        if (exp != null) {
            JInternalFrame f = exp.frame;
            if (f.isIcon()) {
                try {
                    f.setIcon(false);
                } catch (PropertyVetoException v) {}
            }
            f.setBounds(current.frame.getX(),
                        current.frame.getY(),
                        f.getBounds().width, f.getBounds().height);
            lc.moveToFront(f);
            Cpe.sharedInstance().updateRoot();
        }
    }

}
