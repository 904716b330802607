/*
 * Gives an action's tree node its right-click menu and writes the action out to an FtpModule.
 * writeOut always writes the label and the two flags and files the key as a plan or a process; it
 * goes on to variables, nodes, links, notes and constraint lists only when process is set. Every
 * id written is this key plus a letter and an index, and each one is also appended to one of ftp's
 * cpo_ lists. Link expressions name node points through timePoint, which must yield the same ids
 * the node loop registers.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * One action of a level; process is null until the action is first edited.
 */
public class CpeActionItem extends CpeTreeItem {
    
    /**
     * writeOut reads the flags and lists from here; while it is null, the flags are written as
     * false and empty and nothing else follows.
     */
    public CpeProcess process = null;
    
    CpeActionItem(String text) {
        super(text);
    }

    /**
     * The "-" entry becomes a separator with no listener; every other item sends its command to
     * pane.
     */
    public JPopupMenu createPopup(CpeDomainPane pane) {
        String text[] = {"Edit Process","Cut","Delete","-","Properties"};
        String command[] = {"editproc","cutproc","delproc","-","prop"};
        
        JPopupMenu pop = new JPopupMenu();
        JMenuItem item;
        // Bound 4 is the last index of both arrays.
        for (int x=0;x<=4;x++) {
            if (text[x].equals("-")) {
                pop.addSeparator();
            } else {
                item = new JMenuItem(text[x]);
                item.setActionCommand(command[x]);
                item.addActionListener(pane);
                pop.add(item);
            }
        }
        
        return pop;
    }
    
    /**
     * Time point of node n: Nt for the one point of start, finish, begin and end, else Nb or Ne.
     */
    private String timePoint(CpeNode n, boolean begin) {
        // The index is the node's position in m_nodes, the same k the node loop gives it, so for
        // key K the third node's begin point is Kn2b.
        String id = key + "n" + process.m_nodes.indexOf(n);
        // The begin flag matters only for action nodes; start, finish, begin and end nodes all
        // resolve to their single t point.
        if (!"action".equals(nodeType(n))) return id + "t";
        return id + (begin ? "b" : "e");
    }
    
    private String nodeType(CpeNode n) {
        // Matching ignores case but returns the lower-case name, so a node labelled "Start" is
        // typed "start"; any other label is "action".
        String types[] = {"start","finish","begin","end"};
        for (int x=0;x<=3;x++) {
            if (types[x].equalsIgnoreCase(n.m_lbl)) return types[x];
        }
        return "action";
    }
    
    /**
     * Writes "constraint.expression(id)=..." and "member(id,spec)" for each entry of a list and
     * records the ids in sort.
     */
    private void writeConstraints(FtpModule ftp,Vector list,String prefix,Vector sort) {
        for (int j=0;j<list.size();j++) {
            // For key K and prefix c, the second entry gets id Kc1, its text as expression and
            // membership in the spec Ks.
            String id = key + prefix + j;
            ftp.writeFunctionStr("constraint.expression",id,(String)list.elementAt(j));
            ftp.write2Relation("member",id,key + "s");
            sort.addElement(id);
        }
    }
    
    /**
     * Writes the process: its label and flags, then (when it was opened) its variables, nodes,
     * links, notes and condition, effect and resource lists. Every id starts with this key.
     */
    public void writeOut(FtpModule ftp,DefaultMutableTreeNode node) {
        // Every node, link, note and constraint below is made a member of this specification id.
        String spec = key + "s";
        
        // A process flagged as a task goes to cpo_plan; any other, including one never opened,
        // goes to cpo_process.
        if (process != null && process.taskProcess) ftp.cpo_plan.addElement(key);
        else ftp.cpo_process.addElement(key);
        ftp.writeFunctionStr("process.label",key,label);
        ftp.writeFunction("process.is-executable",key,
                          (process != null && process.execProcess)?"true":"false");
        ftp.writeFunctionStr("process.expands",key,(process == null)?"":process.expands);
        if (process == null) return;
        
        // The index i is written as the third field of has-variable, so the variable order
        // survives the file.
        for (int i=0;i<process.variables.size();i++) {
            ftp.write3Relation("process.has-variable",key,key + "v" + i,i);
            ftp.writeFunctionStr("variable.label",key + "v" + i,
                                 (String)process.variables.elementAt(i));
            ftp.cpo_var.addElement(key + "v" + i);
        }
        ftp.write2Relation("process.specification",key,spec);
        ftp.cpo_activity_spec.addElement(spec);
        
        int k = 0;
        // k follows m_nodes order, which is the position timePoint gets from indexOf.
        for (Enumeration e = process.m_nodes.elements(); e.hasMoreElements(); k++) {
            CpeNode n = (CpeNode)e.nextElement();
            String id = key + "n" + k;
            String type = nodeType(n);
            // Line breaks in a label are written as '~' so each value stays on one line.
            ftp.writeFunctionStr("node.label",id,n.m_lbl.replace('\n','~'));
            // The file holds no negative number, so a node dragged past the edge is saved at 0.
            ftp.writeFunction("node.xpos",id,String.valueOf(Math.max(0, n.m_x)));
            ftp.writeFunction("node.ypos",id,String.valueOf(Math.max(0, n.m_y)));
            // Start and finish write one timepoint id plus t; begin and end write begin and end
            // timepoints that both resolve to that t id; actions get b and e.
            if (type.equals("start") || type.equals("finish")) {
                ftp.writeFunction(type + ".timepoint",id,id + "t");
            } else if (type.equals("action")) {
                ftp.writeFunctionStr("activity.pattern",id,n.pattern);
            }
            if (!type.equals("start") && !type.equals("finish")) {
                ftp.writeFunction("activity.begin-timepoint",id,timePoint(n,true));
                ftp.writeFunction("activity.end-timepoint",id,timePoint(n,false));
            }
            if (type.equals("start")) ftp.cpo_start.addElement(id);
            else if (type.equals("finish")) ftp.cpo_finish.addElement(id);
            else if (type.equals("begin")) ftp.cpo_begin.addElement(id);
            else if (type.equals("end")) ftp.cpo_end.addElement(id);
            else ftp.cpo_action.addElement(id);
            // The timepoints registered here are exactly those timePoint can produce: two for an
            // action, one otherwise.
            if (type.equals("action")) {
                ftp.cpo_timepoint.addElement(id + "b");
                ftp.cpo_timepoint.addElement(id + "e");
            } else {
                ftp.cpo_timepoint.addElement(id + "t");
            }
            // Each node is also wrapped in an include constraint, id plus i, that belongs to the
            // spec.
            ftp.writeRemoteFile("includes(" + id + "i)=" + id);
            ftp.write2Relation("member",id + "i",spec);
            ftp.cpo_include_c.addElement(id + "i");
        }
        
        int j = 0;
        // Link j gets id Ko j; a link from a start node to the begin of the second node, an
        // action, writes before(Kn0t,Kn1b), or equal(...) for an equal link.
        for (Enumeration e = process.m_edges.elements(); e.hasMoreElements(); j++) {
            CpeEdge edge = (CpeEdge)e.nextElement();
            String id = key + "o" + j;
            String relation = (edge instanceof CpeEqEdge)?"equal(":"before(";
            ftp.writeFunctionStr("constraint.expression",id,relation +
                                 timePoint(edge.m_from,edge.fromPosition) + "," +
                                 timePoint(edge.m_to,edge.toPosition) + ")");
            ftp.write2Relation("member",id,spec);
            ftp.cpo_ordering_c.addElement(id);
        }
        
        j = 0;
        // Notes get ids Ka j, their text as expression, and positions clamped at 0 like nodes.
        for (Enumeration e = process.m_text.elements(); e.hasMoreElements(); j++) {
            CpeText text = (CpeText)e.nextElement();
            String id = key + "a" + j;
            ftp.writeFunctionStr("constraint.expression",id,text.m_lbl.replace('\n','~'));
            ftp.writeFunction("annotation.xpos",id,String.valueOf(Math.max(0, text.m_x)));
            ftp.writeFunction("annotation.ypos",id,String.valueOf(Math.max(0, text.m_y)));
            ftp.write2Relation("member",id,spec);
            ftp.cpo_annot_c.addElement(id);
        }
        
        // Conditions, effects and resources take prefixes c, f and r and go to the input, output
        // and resource lists.
        writeConstraints(ftp,process.preconditions,"c",ftp.cpo_input_c);
        writeConstraints(ftp,process.effects,"f",ftp.cpo_output_c);
        writeConstraints(ftp,process.resources,"r",ftp.cpo_resource_c);
    }
}
