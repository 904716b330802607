/*
 * Holds one process diagram's model and its editing behaviour: vectors of nodes, edges and free
 * text, six side lists, and the mouse, popup and menu handlers that change them for a
 * CpeRationPanel. Mouse events run through mouseDown, mouseDrag, mouseMove and mouseUp, which
 * share state through m_hitNode, m_hitx/m_hity, m_selecting, m_selectingRect and the link-drawing
 * fields. A link started by addLink or addEqLink is completed by the next mouseDown through
 * linkDrawDown. Most new items are placed at popupPoint, which is recorded by the right click that
 * opened the menu. getLinear orders the diagram by calling collapsePoints, then calculateInDegree,
 * then repeatedly picking a zero in-degree point, and update repaints everything from the vectors.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class CpeRation {
    /**
     * Diagram nodes in paint order; hit tests walk this vector from the end, so the last-added
     * node under the cursor wins.
     */
    Vector m_nodes;
    Vector m_edges;
    /**
     * CpeText items, kept apart from m_nodes; mouseDown tests them before nodes, so text lying
     * over a node takes the click.
     */
    Vector m_text;
    /**
     * Side lists that clear empties along with the diagram; nothing else in this class reads or
     * writes them.
     */
    Vector preconditions;
    Vector effects;
    Vector requirements;
    Vector preferences;
    Vector variables;
    Vector resources;
    /**
     * Process key and display label; setKey copies the key into label only while label is still
     * empty.
     */
    String key = "";
    String label = "";
    String expands = "";
    boolean topLevelFlag = false;
    /**
     * Chooses the endpoint pair that addActivity splices between and that setStartFinishFlag
     * renames to: Start/Finish when true, Begin/End when false.
     */
    boolean startFinishFlag = true;
    CpeRationPanel m_panel = null;
    CpeRatNodePropertyDialog m_sheet = null;
    CpeRatProcPropertyDialog processSheet = null;
    /**
     * Rebuilt by createPopup on every right click, so it always matches the current hit node.
     */
    JPopupMenu popup = null;
    static final String FINISH_STRING = "Finish";
    static final String START_STRING = "Start";
    static final String BEGIN_STRING = "Begin";
    static final String END_STRING = "End";
    final Color m_edgeColor = Color.black;
    final Color m_linkColor = Color.red;
    Dimension m_dimension;
    Rectangle m_selectingRect;
    /**
     * Shared by every add method, so each generated key gets a fresh number; clear does not reset
     * it, so numbering keeps rising across newProcess.
     */
    long m_nodeCounter = 1;
    boolean hasRationale = false;
    /**
     * True from addLink or addEqLink until the next mouseDown; while it is set, update draws a
     * rubber line from the panel's hit node to m_linkToX/m_linkToY.
     */
    boolean m_linkDrawing = false;
    int m_linkType = 0;
    /**
     * Side of the source node that the pending link leaves from: true for the begin side, drawn
     * near the node's left edge, false for the end side near its right edge.
     */
    boolean m_linkBegin = false;
    CpeNode m_hitNode = null;
    /**
     * Last mouse position seen during a drag; mouseDrag moves the selection by the difference from
     * it and then stores the new position.
     */
    int m_hitx = 0;
    int m_hity = 0;
    /**
     * True while a rubber-band selection is being dragged; m_selectingRect keeps the press corner
     * plus a signed width and height.
     */
    boolean m_selecting = false;
    int m_linkToX = 0;
    int m_linkToY = 0;
    Point popupPoint = new Point();
    String rationale = "";

    /**
     * One point of the linearization graph, a node's begin or end, possibly shared with other
     * points joined to it by equals edges; inDegree counts the ordering constraints that must be
     * met before it.
     */
    class Vertex {
        public String name = "";
        public int inDegree = 0;

        Vertex(String nm) {
            this.name = nm;
        }
    }

    /**
     * Parent supplies repainting, font metrics and the shared hit node; flg is later handed to
     * renameProcess as the top-level flag.
     */
    CpeRation(CpeRationPanel Parent, boolean flg) {
        super();
        m_panel = Parent;
        m_nodes = new Vector();
        m_edges = new Vector();
        m_text = new Vector();
        preconditions = new Vector();
        effects = new Vector();
        requirements = new Vector();
        preferences = new Vector();
        variables = new Vector();
        resources = new Vector();
        topLevelFlag = flg;
    }

    /**
     * When the diagram holds only its two endpoints (fewer than three nodes, both found), splices
     * the activity between them: the direct end-to-begin edge is removed, the node is placed at
     * their midpoint, and the edges source end to activity begin and activity end to target begin
     * take the old edge's place. For example, Start at (100,200) and Finish at (500,200) give a
     * node at (300,200). Otherwise the node is placed unconnected at popupPoint.
     */
    public void addActivity() { // Process a add activity request

        String sk = new String("act").concat(Long.toString(m_nodeCounter++));
        String source = null, target = null;
        if (startFinishFlag) {
            target = FINISH_STRING;
            source = START_STRING;
        } else {
            target = END_STRING;
            source = BEGIN_STRING;
        }
        if ((m_nodes.size() < 3) && (locateNode(source) != null)
                && (locateNode(target) != null)) {
            // The direct edge is removed first so that the endpoints end up joined only through
            // the new node.
            removeEdge(source, false, target, true);
            Point p = new Point();
            p = getMiddlePoint(locateNode(source),
                    locateNode(target));
            addNode(new CpeNode(sk, p.x, p.y));
            addEdge(source, false, sk, true);
            addEdge(sk, false, target, true);
        } else {
            addNode(new CpeNode(sk, popupPoint.x, popupPoint.y));
        }
    }

    /**
     * Criteria, Option, Question and Dummy nodes are all placed unconnected at the last
     * right-click point, and each uses one counter value.
     */
    public void addCriteria() { // Process a add node request
        String sk = new String("Criteria").concat(Long.toString(m_nodeCounter));
        addNode(new CpeCNode(sk, popupPoint.x, popupPoint.y));
        m_nodeCounter++;
    }

    public void addDummy() { // Process a add dummy request
        String sk = new String("Dummy").concat(Long.toString(m_nodeCounter));
        addNode(new CpeSpecialNode(sk, popupPoint.x, popupPoint.y));
        m_nodeCounter++;
    }

    /**
     * Overload chosen at compile time by the argument's static type; it always rebuilds a plain
     * CpeEdge from the endpoint keys, whatever subclass e really is.
     */
    void addEdge(CpeEdge e) { // add an edge with from and to
        addEdge(e.m_from.m_key, e.fromPosition, e.m_to.m_key, e.toPosition);
    }

    /**
     * Reached only with a CpeEqEdge-typed argument, as in pasteSelected's cast, and rebuilds the
     * edge as an equals edge.
     */
    void addEdge(CpeEqEdge e) { // add an edge with from and to
        addEqEdge(e.m_from.m_key, e.fromPosition, e.m_to.m_key, e.toPosition);
    }

    /**
     * Resolves both keys with locateNode and appends a new edge; an unknown key gives a null
     * endpoint, and there is no duplicate check here (linkDrawDown and pasteSelected check
     * locateEdge before calling).
     */
    void addEdge(String nl1, boolean f1, String nl2, boolean f2) {
        CpeNode fn = locateNode(nl1);
        CpeNode sn = locateNode(nl2);
        m_edges.addElement(new CpeEdge(fn, f1, sn, f2));
    }

    void addEqEdge(String nl1, boolean f1, String nl2, boolean f2) {
        CpeNode fn = locateNode(nl1);
        CpeNode sn = locateNode(nl2);
        m_edges.addElement(new CpeEqEdge(fn, f1, sn, f2));
    }

    /**
     * Starts an equals link the same way addLink does, but sets m_linkType to 3 itself, whereas
     * addLink leaves the type to its caller.
     */
    public void addEqLink(CpeNode theNode, boolean fromButton) {
        m_linkDrawing = true;
        if (theNode.m_key.equals(START_STRING)) {
            m_linkBegin = false;
        } else if (theNode.m_key.equals(FINISH_STRING)) {
            m_linkBegin = true;
        } else {
            if (fromButton) {
                m_linkBegin = false;
            } else {
                m_linkBegin = theNode.isBegin(popupPoint);
            }
        }
        m_linkType = 3;
        // The rubber line starts collapsed at the node's position until mouseMove moves its far
        // end.
        m_linkToX = theNode.m_x;
        m_linkToY = theNode.m_y;
    }

    /**
     * Sets the expansion flag only when the node has none; otherwise it shows a warning and leaves
     * the node unchanged.
     */
    public void addExpansion(CpeNode theNode) {
        if (theNode.hasExpansion) {
            JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(), "You must first remove the existing expansion.", "CPE Message",
                    JOptionPane.WARNING_MESSAGE);
        } else {
            theNode.hasExpansion = true;
            m_panel.repaint();
        }
    }

    public void addLink(CpeNode theNode, boolean fromButton) {
        m_linkDrawing = true;
        // Start always links from its end side and Finish from its begin side; any other node
        // links from its end when fromButton is true, or from whichever side isBegin reports for
        // the right-click point.
        if (theNode.m_key.equals(START_STRING)) {
            m_linkBegin = false;
        } else if (theNode.m_key.equals(FINISH_STRING)) {
            m_linkBegin = true;
        } else {
            if (fromButton) {
                m_linkBegin = false;
            } else {
                m_linkBegin = theNode.isBegin(popupPoint);
            }
        }
        m_linkToX = theNode.m_x;
        m_linkToY = theNode.m_y;
    }

    /**
     * Like addEdge, but appends a CpeNegEdge; addPosEdge, addQOEdge and addEqEdge differ only in
     * the edge class they build.
     */
    void addNegEdge(String nl1, boolean f1, String nl2, boolean f2) {
        CpeNode fn = locateNode(nl1);
        CpeNode sn = locateNode(nl2);
        m_edges.addElement(new CpeNegEdge(fn, f1, sn, f2));
    }

    /**
     * Builds a fresh node from theNode's key, position, status and label, so the pasted node is a
     * separate object from the one held in the copy space.
     */
    void addNewNode(CpeNode theNode) { // Add a new node based on theNode
        CpeNode newNode = new CpeNode(theNode.m_key, theNode.m_x, theNode.m_y);
        newNode.setStatus(theNode.m_status);
        newNode.m_lbl = theNode.m_lbl;
        addNode(newNode);
    }

    /**
     * Same rebuild, but keeps the special-node class; pasteSelected reaches this overload through
     * its cast.
     */
    void addNewNode(CpeSpecialNode theNode) { // Add a new node based on theNode
        CpeNode newNode = new CpeSpecialNode(theNode.m_key, theNode.m_x,
                theNode.m_y);
        newNode.setStatus(theNode.m_status);
        newNode.m_lbl = theNode.m_lbl;
        addNode(newNode);
    }

    void addNode(CpeNode node) { // add the node passed in
        m_nodes.addElement(node);
    }

    public void addOption() { // Process a add node request
        String sk = new String("Option").concat(Long.toString(m_nodeCounter));
        addNode(new CpeONode(sk, popupPoint.x, popupPoint.y));
        m_nodeCounter++;
    }

    void addPosEdge(String nl1, boolean f1, String nl2, boolean f2) {
        CpeNode fn = locateNode(nl1);
        CpeNode sn = locateNode(nl2);
        m_edges.addElement(new CpePosEdge(fn, f1, sn, f2));
    }

    void addQOEdge(String nl1, boolean f1, String nl2, boolean f2) {
        CpeNode fn = locateNode(nl1);
        CpeNode sn = locateNode(nl2);
        m_edges.addElement(new CpeQOEdge(fn, f1, sn, f2));
    }

    public void addQuestion() { // Process a add node request
        String sk = new String("Question").concat(Long.toString(m_nodeCounter));
        addNode(new CpeQNode(sk, popupPoint.x, popupPoint.y));
        m_nodeCounter++;
    }

    /**
     * Text is placed at the last right-click point and is never connected to edges.
     */
    public void addText(String str) { // Process a add Text request
        m_text.addElement(new CpeText(str, popupPoint.x, popupPoint.y));
    }

    /**
     * Moves every selected node to the largest m_y among them, which is the lowest on screen since
     * AWT y grows downward; with nothing selected, nothing moves.
     */
    public void alignBottom() { // Process a align nodes request
        Vector nv = new Vector();
        int maxy = 0;
        // first get the bottom
        Enumeration n = m_nodes.elements();
        while (n.hasMoreElements()) {
            CpeNode node = (CpeNode) n.nextElement();
            if (node.m_selected) {
                nv.addElement(node);
                if (node.m_y > maxy) {
                    maxy = node.m_y;
                }
            }
        }
        n = nv.elements();
        while (n.hasMoreElements()) {
            CpeNode node = (CpeNode) n.nextElement();
            node.m_y = maxy;
        }
        n = null;
    }

    /**
     * Sets each selected node's m_x to the integer mean of their m_x values; x values of 10, 20
     * and 31 give 61/3 = 20. The num check avoids dividing by zero when nothing is selected.
     */
    public void alignCenter() { // Process a align nodes request
        Vector nv = new Vector();
        int sumx = 0;
        int num = 0;
        // first get the centeroid
        Enumeration n = m_nodes.elements();
        while (n.hasMoreElements()) {
            CpeNode node = (CpeNode) n.nextElement();
            if (node.m_selected) {
                nv.addElement(node);
                sumx = sumx + node.m_x;
                num = num + 1;
            }
        }
        if (num != 0) {
            sumx = sumx / num;
        }
        n = nv.elements();
        while (n.hasMoreElements()) {
            CpeNode node = (CpeNode) n.nextElement();
            node.m_x = sumx;
        }
    }

    /**
     * Unlike top and bottom alignment, this works on the drawn rectangles: it finds the smallest
     * m_rect.x and passes it, with the panel's font metrics, to setLeftPosition for each selected
     * node.
     */
    public void alignLeft() { // Process a align nodes request
        Vector nv = new Vector();
        int minx = Integer.MAX_VALUE;
        // first get the left
        Enumeration n = m_nodes.elements();
        while (n.hasMoreElements()) {
            CpeNode node = (CpeNode) n.nextElement();
            if (node.m_selected) {
                nv.addElement(node);
                if (node.m_rect.x < minx) {
                    minx = node.m_rect.x;
                }
            }
        }
        FontMetrics fm = m_panel.getFontMetrics(m_panel.getFont());
        n = nv.elements();
        while (n.hasMoreElements()) {
            CpeNode node = (CpeNode) n.nextElement();
            node.setLeftPosition(minx, fm);
        }
        n = null;
    }

    /**
     * Finds the largest right edge, m_rect.x plus m_rect.width, among the selected nodes and
     * passes it to setRightPosition along with the panel's font metrics.
     */
    public void alignRight() { // Process a align nodes request
        Vector nv = new Vector();
        int maxx = 0;
        // first get the right
        Enumeration n = m_nodes.elements();
        while (n.hasMoreElements()) {
            CpeNode node = (CpeNode) n.nextElement();
            if (node.m_selected) {
                nv.addElement(node);
                if ((node.m_rect.x + node.m_rect.width) > maxx) {
                    maxx = node.m_rect.x + node.m_rect.width;
                }
            }
        }
        FontMetrics fm = m_panel.getFontMetrics(m_panel.getFont());
        n = nv.elements();
        while (n.hasMoreElements()) {
            CpeNode node = (CpeNode) n.nextElement();
            node.setRightPosition(maxx, fm);
        }
        n = null;
    }

    /**
     * Moves every selected node to the smallest m_y among them, the highest on screen; the search
     * starts at Integer.MAX_VALUE, so any selected node lowers it.
     */
    public void alignTop() { // Process a align nodes request
        Vector nv = new Vector();
        int miny = Integer.MAX_VALUE;
        // first get the Top
        Enumeration n = m_nodes.elements();
        while (n.hasMoreElements()) {
            CpeNode node = (CpeNode) n.nextElement();
            if (node.m_selected) {
                nv.addElement(node);
                if (node.m_y < miny) {
                    miny = node.m_y;
                }
            }
        }
        n = nv.elements();
        while (n.hasMoreElements()) {
            CpeNode node = (CpeNode) n.nextElement();
            node.m_y = miny;
        }
        n = null;
    }

    /**
     * Must run after collapsePoints, which sets the beginNumber and endNumber used as indexes
     * here. Each edge other than an equals edge adds one to the vertex at its target point: the
     * begin when toPosition is true, the end otherwise. Each node adds one to its end point.
     */
    Vector calculateInDegree(Vector vs) { // Calculate in degree for linear algorithm
        Enumeration n = m_edges.elements();
        while (n.hasMoreElements()) {
            CpeEdge me = (CpeEdge) n.nextElement();
            // Equals edges only merge points in collapsePoints and add no ordering constraint, so
            // they contribute no in-degree.
            if (!"CpeEqEdge".equals(me.getClass().getName())) {
                if (me.toPosition == true) {
                    ((Vertex) vs.elementAt(me.m_to.beginNumber)).inDegree = ((Vertex) vs
                            .elementAt(me.m_to.beginNumber)).inDegree + 1;
                } else {
                    ((Vertex) vs.elementAt(me.m_to.endNumber)).inDegree = ((Vertex) vs
                            .elementAt(me.m_to.endNumber)).inDegree + 1;
                }
            }
        }
        // Every node's end point, merged or not, gets one incoming count standing for its own
        // node's begin. getLinear removes that count when the begin is emitted.
        n = m_nodes.elements();
        while (n.hasMoreElements()) {
            CpeNode node = (CpeNode) n.nextElement();
            ((Vertex) vs.elementAt(node.endNumber)).inDegree = ((Vertex) vs.elementAt(node.endNumber)).inDegree + 1;
        }
        return vs;
    }

    /**
     * Decides whether the straight segment of edge me passes through rect by sampling points along
     * it. An endpoint inside rect is an immediate hit; vertical and horizontal segments are
     * scanned one pixel at a time by the helpers, and any other slope is walked along y = m*x + b.
     */
    private boolean checkEdgeHit(CpeEdge me, Rectangle rect) {
        int x1, x2, y1, y2, tx;
        double m, b; // for equation of line y= mx+ b
        double t, t1; // t is parameter
        boolean hit = false;
        x1 = me.fromX();
        y1 = me.fromY();
        x2 = me.toX();
        y2 = me.toY();
        // Rectangle.inside is the older AWT name for contains.
        if (rect.inside(x1, y1) || rect.inside(x2, y2)) { // edge has at least 1 endpoint on the rectangle
            return true;
        }
        if ((x1 - x2) == 0) {
            return checkEdgeHity(y1, y2, x1, rect);
        }
        // Slope m = dy/dx from the endpoints, with b solved from the first endpoint as y1 - m*x1.
        m = (double) (y1 - y2) / (double) (x1 - x2);
        if (m == 0) {
            return checkEdgeHitx(x1, x2, y1, rect);
        }
        b = -1.0 * (((m) * x1) - y1);
        // t runs over y and steps by m, which moves x by one per sample. For (0,0) to (10,20), m =
        // 2 and b = 0, so t goes 0, 2, ..., 20 and x goes 0..10. A negative slope starts from the
        // larger y and counts down, which is why the t >= t1 loop exists.
        if (m > 0) {
            if (y1 < y2) {
                t = y1;
                t1 = y2;
            } else {
                t = y2;
                t1 = y1;
            }
        } else {
            if (y1 > y2) {
                t = y1;
                t1 = y2;
            } else {
                t = y2;
                t1 = y1;
            }
        }
        if (t > t1) {
            while (t >= t1) {
                tx = (int) ((t - b) / m);
                if (rect.inside(tx, (int) t)) {
                    return true;
                }
                t += m;
            }
        } else {
            while (t <= t1) {
                tx = (int) ((t - b) / m);
                if (rect.inside(tx, (int) t)) {
                    hit = true;
                    break;
                }
                t += m;
            }
        }
        return hit;
    }

    /**
     * Walks every integer x between the two ends, in either order, at fixed y and stops at the
     * first point inside rect.
     */
    private boolean checkEdgeHitx(int x1, int x2, int y, Rectangle rect) {
        int t, t1;
        boolean hit = false;
        if (x1 < x2) {
            t = x1;
            t1 = x2;
        } else {
            t = x2;
            t1 = x1;
        }
        while (t <= t1) {
            if (rect.inside(t, y)) {
                hit = true;
                break;
            }
            t++;
        }
        return hit;
    }

    /**
     * Same walk along y at fixed x, used for vertical segments, where the slope would divide by
     * zero.
     */
    private boolean checkEdgeHity(int y1, int y2, int x, Rectangle rect) {
        int t, t1;
        boolean hit = false;
        if (y1 < y2) {
            t = y1;
            t1 = y2;
        } else {
            t = y2;
            t1 = y1;
        }
        while (t <= t1) {
            if (rect.inside(x, t)) {
                hit = true;
                break;
            }
            t++;
        }
        return hit;
    }

    /**
     * Empties the diagram and the six side lists, but keeps key, label, the flags and
     * m_nodeCounter.
     */
    public void clear() { // initialize our data
        m_edges.removeAllElements();
        m_nodes.removeAllElements();
        m_text.removeAllElements();
        preconditions.removeAllElements();
        effects.removeAllElements();
        requirements.removeAllElements();
        preferences.removeAllElements();
        variables.removeAllElements();
        resources.removeAllElements();
    }

    /**
     * Numbers the begin and end point of every node, gives points joined by an equals edge the
     * same number, and returns one Vertex per number, in index order. Visit flags and numbers are
     * reset first, so the method can run again after edits. In m_nodes order, an unvisited point
     * takes the next number and a Vertex named from the node's label plus .beg or .end; each
     * equals edge touching that point marks its other endpoint visited with the same number and
     * appends /key.beg or /key.end to the name. Only edges touching the point being numbered are
     * followed.
     */
    private Vector collapsePoints() {
        Vector vs = new Vector();
        CpeNode snode;
        CpeEdge medge;
        int n = 0;
        Enumeration m = m_nodes.elements();
        while (m.hasMoreElements()) {
            snode = (CpeNode) m.nextElement();
            snode.visitedBegin = false;
            snode.visitedEnd = false;
            snode.beginNumber = 0;
            snode.endNumber = 0;
        }
        m = m_nodes.elements();
        while (m.hasMoreElements()) {
            snode = (CpeNode) m.nextElement();
            if (!snode.visitedBegin) {
                snode.visitedBegin = true;
                snode.beginNumber = n++;
                Vertex v = new Vertex(new StringBuffer(
                        String.valueOf(snode.m_lbl)).append(".beg").toString());
                Enumeration l = m_edges.elements();
                while (l.hasMoreElements()) {
                    medge = (CpeEdge) l.nextElement();
                    if ("CpeEqEdge".equals(medge.getClass().getName())) {
                        // toPosition true means the edge lands on this begin point; fromPosition
                        // then tells whether the other node joins with its begin or with its end.
                        if (medge.m_to.m_key == snode.m_key
                                && medge.toPosition) {
                            if (medge.fromPosition) {
                                medge.m_from.visitedBegin = true;
                                // n has already been advanced, so n - 1 is the number just given
                                // to snode's begin.
                                medge.m_from.beginNumber = n - 1;
                                v.name = new StringBuffer(String.valueOf(v.name))
                                        .append("/").append(medge.m_from.m_key)
                                        .append(".beg").toString();
                            } else {
                                medge.m_from.visitedEnd = true;
                                medge.m_from.endNumber = n - 1;
                                v.name = new StringBuffer(String.valueOf(v.name))
                                        .append("/").append(medge.m_from.m_key)
                                        .append(".end").toString();
                            }
                        }
                        if (medge.m_from.m_key == snode.m_key
                                && medge.fromPosition) {
                            if (medge.toPosition) {
                                medge.m_to.visitedBegin = true;
                                medge.m_to.beginNumber = n - 1;
                                v.name = new StringBuffer(String.valueOf(v.name))
                                        .append("/").append(medge.m_to.m_key)
                                        .append(".beg").toString();
                            } else {
                                medge.m_to.visitedEnd = true;
                                medge.m_to.endNumber = n - 1;
                                v.name = new StringBuffer(String.valueOf(v.name))
                                        .append("/").append(medge.m_to.m_key)
                                        .append(".end").toString();
                            }
                        }
                    }
                }
                vs.addElement(v);
            }
            // Mirror of the begin block for the end point: it matches equals edges whose endpoint
            // on snode is the end side (position false).
            if (!snode.visitedEnd) {
                snode.visitedEnd = true;
                snode.endNumber = n++;
                Vertex v = new Vertex(new StringBuffer(
                        String.valueOf(snode.m_lbl)).append(".end").toString());
                Enumeration l = m_edges.elements();
                while (l.hasMoreElements()) {
                    medge = (CpeEdge) l.nextElement();
                    if ("CpeEqEdge".equals(medge.getClass().getName())) {
                        if (medge.m_to.m_key == snode.m_key
                                && !medge.toPosition) {
                            if (medge.fromPosition) {
                                medge.m_from.visitedBegin = true;
                                medge.m_from.beginNumber = n - 1;
                                v.name = new StringBuffer(String.valueOf(v.name))
                                        .append("/").append(medge.m_from.m_key)
                                        .append(".beg").toString();
                            } else {
                                medge.m_from.visitedEnd = true;
                                medge.m_from.endNumber = n - 1;
                                v.name = new StringBuffer(String.valueOf(v.name))
                                        .append("/").append(medge.m_from.m_key)
                                        .append(".end").toString();
                            }
                        }
                        if (medge.m_from.m_key == snode.m_key
                                && !medge.fromPosition) {
                            if (medge.toPosition) {
                                medge.m_to.visitedBegin = true;
                                medge.m_to.beginNumber = n - 1;
                                v.name = new StringBuffer(String.valueOf(v.name))
                                        .append("/").append(medge.m_to.m_key)
                                        .append(".beg").toString();
                            } else {
                                medge.m_to.visitedEnd = true;
                                medge.m_to.endNumber = n - 1;
                                v.name = new StringBuffer(String.valueOf(v.name))
                                        .append("/").append(medge.m_to.m_key)
                                        .append(".end").toString();
                            }
                        }
                    }
                }
                vs.addElement(v);
            }
        }
        return vs;
    }

    /**
     * Replaces the application-wide copy space with the selected nodes, edges and text; the
     * objects themselves are stored, and pasteSelected later builds new ones from them.
     */
    public void copySelected() { // Process a copy request
        Cpe app = Cpe.sharedInstance();
        app.clearCopySpace();
        Enumeration n = m_nodes.elements();
        while (n.hasMoreElements()) {
            CpeNode node = (CpeNode) n.nextElement();
            if (node.m_selected) {
                app.cpNodes.addElement(node);
            }
        }
        n = null;
        n = m_edges.elements();
        while (n.hasMoreElements()) {
            CpeEdge edge = (CpeEdge) n.nextElement();
            if (edge.m_selected) {
                app.cpEdges.addElement(edge);
            }
        }
        n = null;
        n = m_text.elements();
        while (n.hasMoreElements()) {
            CpeNode node = (CpeText) n.nextElement();
            if (node.m_selected) {
                app.cpText.addElement(node);
            }
        }
        n = null;
    }

    /**
     * menunames and mcmds are parallel arrays, and each command string is the action command that
     * m_panel receives. Entries 0 to 10 form the node menu and 11 to 18 the background menu, and
     * "-" becomes a separator in both. A new JPopupMenu is built and added to the panel on each
     * call.
     */
    private void createPopup() { // create popup for editing
        String menunames[] = { "Add Before Link", "Add Equals Link",
                "Add Expansion", "-", "Show Expansion", "Edit Rationale", "-",
                "Delete Expansion", "Delete Node", "-", "Properties",
                "Add Activity", "Add Dummy", "Add Text", "-", "Delete Selection",
                "Edit Rationale", "-", "Properties" };
        String mcmds[] = { "addlink", "addeqlink", "addexp", "-", "showexp",
                "nration", "-", "delexp", "delnode", "-", "nodeprop",
                "newact", "newdummy", "addtext", "-", "delsel", "pration",
                "-", "procprop", };
        popup = new JPopupMenu();
        int start = 0;
        int stop = 0;
        if (m_hitNode != null) {
            start = 0;
            stop = 0 + 10;
            // For a node menu, the hit node is copied to m_panel.m_hitNode before the menu is
            // shown.
            m_panel.m_hitNode = m_hitNode;
        } else {
            start = 11;
            stop = menunames.length - 1;
        }
        for (int i = start; i <= stop; i++) {
            if (menunames[i].equals("-")) {
                popup.addSeparator();
            } else {
                JMenuItem mi = new JMenuItem(menunames[i]);
                mi.setActionCommand(mcmds[i]);
                mi.addActionListener(m_panel);
                popup.add(mi);
            }
        }
        m_panel.add(popup);
    }

    public void delExpansion(CpeNode theNode) {
        JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(), "Deleting an expansion is not supported yet", "CPE Message",
                JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Clears the selection flag on every node, edge and text item; mouseDown calls this before
     * starting a rubber band.
     */
    void deselectAll() { // deselect all nodes and edges
        Enumeration n = m_nodes.elements();
        while (n.hasMoreElements()) {
            CpeNode node = (CpeNode) n.nextElement();
            node.m_selected = false;
        }
        n = null;
        n = m_edges.elements();
        while (n.hasMoreElements()) {
            CpeEdge edge = (CpeEdge) n.nextElement();
            edge.m_selected = false;
        }
        n = null;
        n = m_text.elements();
        while (n.hasMoreElements()) {
            CpeText t = (CpeText) n.nextElement();
            t.m_selected = false;
        }
    }

    /**
     * Turns a rectangle whose width or height may be negative, as left by dragging up or left,
     * into one with non-negative size clipped to size. For x 50 and width -20 the result starts at
     * 50 - 20 + 1 = 31 with width 20, covering 31..50. A start left of or above 0 shrinks the size
     * by the overhang and starts at 0, and anything past size.width or size.height is cut off.
     */
    Rectangle getDrawableRect(Rectangle drawRect, Dimension size) {
        // make the rects drawable
        int nx, ny, wid, hgt;
        nx = drawRect.x;
        ny = drawRect.y;
        wid = drawRect.width;
        hgt = drawRect.height;
        if (wid < 0) {
            wid = -wid;
            nx = nx - wid + 1;
            if (nx < 0) {
                wid = wid + nx;
                nx = 0;
            }
        }
        if (hgt < 0) {
            hgt = -hgt;
            ny = ny - hgt + 1;
            if (ny < 0) {
                hgt = hgt + ny;
                ny = 0;
            }
        }
        if ((nx + wid) > size.width) {
            wid = size.width - nx;
        }
        if ((ny + hgt) > size.height) {
            hgt = size.height - ny;
        }
        Rectangle targetrect = new Rectangle(nx, ny, wid, hgt);
        return targetrect;
    }

    /**
     * Produces one topological order of all begin and end points, joined by a newline and "-> ",
     * or returns "No Solution!" when a step finds no point with zero in-degree, as a cycle of
     * before links causes. Each of the vs.size() steps emits the lowest-index zero point and
     * releases what it constrains. For Start and Finish joined by one end-to-begin edge, the
     * points are Start.beg 0, Start.end 1, Finish.beg 2 and Finish.end 3, with in-degrees 0, 1, 1,
     * 1, and they are emitted in that order.
     */
    String getLinear() { // Process a linerize request
        Vector vs;
        CpeNode seed;
        CpeEdge medge;
        boolean yes;
        int i;
        String t = new String("");
        vs = collapsePoints();
        vs = calculateInDegree(vs);
        int[] ids = new int[vs.size()];
        Enumeration l = vs.elements();
        i = 0;
        while (l.hasMoreElements()) {
            Vertex v = (Vertex) l.nextElement();
            ids[i] = v.inDegree;
            i++;
        }
        for (int j = 0; j < vs.size(); j++) {
            i = 0;
            // A linear scan picks the lowest index with zero in-degree, so ties break by the order
            // in which collapsePoints numbered the points.
            while ((i < vs.size()) && (ids[i] != 0)) {
                i++;
            }
            if (i == vs.size()) {
                return "No Solution!";
            }
            // Dropping the emitted point to -1 keeps it from being picked again in later steps.
            ids[i]--;
            if (j == 0) {
                t = ((Vertex) vs.elementAt(i)).name;
            } else {
                t = new StringBuffer(String.valueOf(t)).append("\n-> ")
                        .append(((Vertex) vs.elementAt(i)).name).toString();
            }
            Enumeration mm = m_edges.elements();
            while (mm.hasMoreElements()) {
                medge = (CpeEdge) mm.nextElement();
                yes = false;
                // An edge leaves point i from its source's begin when fromPosition is true, and
                // from its end otherwise; equals edges are skipped either way. The edge's target
                // begin or end then loses one count.
                if (!"CpeEqEdge".equals(medge.getClass().getName())
                        && medge.fromPosition) {
                    if (medge.m_from.beginNumber == i) {
                        yes = true;
                    }
                } else {
                    if (!"CpeEqEdge".equals(medge.getClass().getName())
                            && medge.m_from.endNumber == i) {
                        yes = true;
                    }
                }
                if (yes == true) {
                    if (medge.toPosition) {
                        ids[medge.m_to.beginNumber] -= 1;
                    } else {
                        ids[medge.m_to.endNumber] -= 1;
                    }
                }
            }
            // Releases the implicit begin-to-end step counted in calculateInDegree.
            mm = m_nodes.elements();
            while (mm.hasMoreElements()) {
                seed = (CpeNode) mm.nextElement();
                if (i == seed.beginNumber) {
                    ids[seed.endNumber] -= 1;
                }
            }
        }
        return t;
    }

    /**
     * Integer midpoint on each axis, taken as the smaller coordinate plus half the gap, so odd
     * gaps round toward the smaller value: x values of 101 and 200 give 101 + 99/2 = 150.
     */
    private Point getMiddlePoint(CpeNode m1, CpeNode m2) {
        Point p = new Point();
        if (m1.m_x >= m2.m_x) {
            p.x = m2.m_x + ((m1.m_x - m2.m_x) / 2);
        } else {
            p.x = m1.m_x + ((m2.m_x - m1.m_x) / 2);
        }
        if (m1.m_y >= m2.m_y) {
            p.y = m2.m_y + ((m1.m_y - m2.m_y) / 2);
        } else {
            p.y = m1.m_y + ((m2.m_y - m1.m_y) / 2);
        }
        return p;
    }

    /**
     * Returns the single selected node, or null after a warning dialog when none or more than one
     * is selected. The scan stops at the second selected node, so the count never exceeds 2.
     */
    public CpeNode getSingleSelectedNode() {
        CpeNode node = null;
        CpeNode ret = null;
        int numnodes = 0;
        Enumeration n = m_nodes.elements();
        while (n.hasMoreElements()) {
            node = (CpeNode) n.nextElement();
            if (node.m_selected) {
                ret = node;
                numnodes++;
            }
            if (numnodes > 1) {
                JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(), "You must select only one node.", "CPE Message",
                        JOptionPane.WARNING_MESSAGE);
                break;
            }
        }
        if (numnodes == 0) {
            JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(), "You must first select a node.", "CPE Message", JOptionPane.WARNING_MESSAGE);
            return null;
        }
        if (numnodes == 1) {
            return ret;
        }
        return null;
    }

    /**
     * Completes a pending link at a click. The topmost node whose rectangle contains (x, y)
     * becomes the target, and isBegin on the click point picks its begin or end side. The source
     * is m_panel.m_hitNode on the side stored in m_linkBegin. Only that topmost node is tried, and
     * nothing is added when an identical edge already exists or when no node is hit.
     */
    void linkDrawDown(int x, int y) {
        CpeNode node;
        int i = m_nodes.size();
        while (i > 0) {
            node = (CpeNode) m_nodes.elementAt(i - 1);
            if (node.m_rect.inside(x, y)) {
                boolean pn = node.isBegin(new Point(x, y));
                if (locateEdge(m_panel.m_hitNode.m_key, m_linkBegin, node.m_key,
                        pn) == null) {
                    // 0 builds a CpeQOEdge, 1 a CpePosEdge, 2 a CpeNegEdge, 3 a CpeEqEdge,
                    // anything else a plain CpeEdge.
                    if (m_linkType == 0) {
                        addQOEdge(m_panel.m_hitNode.m_key, m_linkBegin,
                                node.m_key, pn);
                    } else if (m_linkType == 1) {
                        addPosEdge(m_panel.m_hitNode.m_key, m_linkBegin,
                                node.m_key, pn);
                    } else if (m_linkType == 2) {
                        addNegEdge(m_panel.m_hitNode.m_key, m_linkBegin,
                                node.m_key, pn);
                    } else if (m_linkType == 3) {
                        addEqEdge(m_panel.m_hitNode.m_key, m_linkBegin,
                                node.m_key, pn);
                    } else {
                        addEdge(m_panel.m_hitNode.m_key, m_linkBegin,
                                node.m_key, pn);
                    }
                }
                break;
            }
            i--;
        }
    }

    /**
     * Matches by both endpoint keys and both position flags, ignoring the edge class, so a plain
     * edge and a typed edge between the same points count as the same edge; the first match is
     * returned.
     */
    public CpeEdge locateEdge(CpeEdge me) {
        return locateEdge(me.m_from.m_key, me.fromPosition, me.m_to.m_key,
                me.toPosition);
    }

    public CpeEdge locateEdge(String n1, boolean f1, String n2, boolean f2) {
        CpeEdge me;
        CpeEdge ret = null;
        Enumeration n = m_edges.elements();
        while (n.hasMoreElements()) {
            me = (CpeEdge) n.nextElement();
            if (me.m_from.m_key.equals(n1) && me.fromPosition == f1
                    && me.m_to.m_key.equals(n2) && me.toPosition == f2) {
                ret = me;
                break;
            }
        }
        return ret;
    }

    /**
     * Finds the first node by key, not by label, and returns null when none matches.
     */
    CpeNode locateNode(String name) {
        CpeNode node;
        CpeNode ret = null;
        Enumeration n = m_nodes.elements();
        while (n.hasMoreElements()) {
            node = (CpeNode) n.nextElement();
            if (node.m_key.equals(name)) {
                ret = node;
                break;
            }
        }
        return ret;
    }

    /**
     * Each press first completes any pending link, then hit-tests text and then nodes from the
     * last drawn downward, so the item on top wins. A text hit suppresses the popup; a right click
     * anywhere else, on a node or on empty space, opens the node or background menu and records
     * popupPoint. A left hit adds the item to the selection without clearing others, while a miss
     * clears the selection and starts a rubber band at the press point.
     */
    public boolean mouseDown(MouseEvent e) {
        int x, y, i;
        boolean hitNodeFlag = false;
        m_hitNode = null;
        x = e.getX();
        y = e.getY();
        if (m_linkDrawing) { // Draw the line between two nodes
            // The flag is cleared before linkDrawDown, so a click that hits no node simply
            // abandons the link.
            m_linkDrawing = false;
            linkDrawDown(x, y);
        }
        i = m_text.size();
        while (i > 0) {
            CpeNode node = (CpeText) m_text.elementAt(i - 1);
            if (node.m_rect.inside(x, y)) {
                hitNodeFlag = true;
                m_hitNode = node;
                m_hitx = x;
                m_hity = y;
                break;
            }
            i--;
        }
        if (!hitNodeFlag) {
            for (i = m_nodes.size(); i > 0; i--) {
                CpeNode node = (CpeNode) m_nodes.elementAt(i - 1);
                if (node.m_rect.inside(x, y)) {
                    m_hitNode = node;
                    m_hitx = x;
                    m_hity = y;
                    break;
                }
            }
        }
        if (SwingUtilities.isRightMouseButton(e) && (!(hitNodeFlag))) { // Simple menu popup
            createPopup();
            popup.show(m_panel, x, y);
            popupPoint.x = x; // used for where to put the new node
            popupPoint.y = y;
            return true;
        }
        if (m_hitNode != null) {
            m_hitNode.m_selected = true;
        } else {
            deselectAll();
            m_selecting = true;
            m_selectingRect = new Rectangle(x, y, 0, 0);
        }
        m_panel.repaint();
        return true;
    }

    /**
     * Drags outside the panel only repaint. With a rubber band active, its size follows the cursor
     * and may go negative; otherwise, when the press hit something and the right button is not
     * down, every selected node and text item shifts by the movement since the last event.
     */
    public boolean mouseDrag(MouseEvent e) {
        int x, y;
        // if we're dragging selected, move them too
        x = e.getX();
        y = e.getY();
        if (!(m_panel.inside(x, y))) {
            m_panel.repaint();
            return true;
        }
        if (m_selecting) {
            m_selectingRect.resize(x - m_selectingRect.x, y - m_selectingRect.y);
        } else if (m_hitNode != null) {
            if (!SwingUtilities.isRightMouseButton(e)) { // not the right button
                CpeNode node = null;
                Enumeration n = m_nodes.elements();
                while (n.hasMoreElements()) {
                    node = (CpeNode) n.nextElement();
                    if (node.m_selected) {
                        node.m_x = node.m_x + (x - m_hitx);
                        node.m_y = node.m_y + (y - m_hity);
                    }
                }
                Enumeration n1 = m_text.elements();
                while (n1.hasMoreElements()) {
                    node = (CpeNode) n1.nextElement();
                    if (node.m_selected) {
                        node.m_x = node.m_x + (x - m_hitx);
                        node.m_y = node.m_y + (y - m_hity);
                    }
                }
                // Storing the new position makes the next drag event move only by its own
                // increment.
                m_hitx = x;
                m_hity = y;
            }
        }
        m_panel.repaint();
        return true;
    }

    /**
     * A plain move ends any rubber band still flagged, as happens when the button was released
     * outside the panel and mouseUp skipped selectingUp. During link drawing, the loose end of the
     * rubber line follows the cursor.
     */
    public boolean mouseMove(MouseEvent e) {
        if (m_selecting) {
            m_selecting = false;
            m_panel.repaint();
        }
        if (m_linkDrawing) {
            m_linkToX = e.getX();
            m_linkToY = e.getY();
            m_panel.repaint();
        }
        return true;
    }

    /**
     * Only a release inside the panel applies the rubber-band selection; m_hitNode is cleared
     * either way, so a later drag without a new press moves nothing.
     */
    public boolean mouseUp(MouseEvent e) {
        int x, y;
        x = e.getX();
        y = e.getY();
        if (m_panel.inside(x, y)) {
            if (m_selecting) {
                m_selecting = false;
                selectingUp(x, y);
            }
        }
        m_hitNode = null;
        m_panel.repaint();
        return true;
    }

    /**
     * Records the panel size for later selection clipping, then empties the model through clear.
     */
    public void newProcess() { // Process a new request
        m_dimension = m_panel.size();
        clear();
    }

    /**
     * Rebuilds copied items in this diagram. A node is added only when no node here has the same
     * key, so pasting back into the source diagram adds no nodes; a node whose class is exactly
     * CpeSpecialNode stays special, and any other becomes a plain CpeNode. Edges follow only when
     * both end keys exist here and no matching edge does; equals edges stay equals edges and all
     * others become plain edges. Text is always added again, at the same positions.
     */
    public void pasteSelected() {
        Cpe app = Cpe.sharedInstance();
        Enumeration n = app.cpNodes.elements();
        while (n.hasMoreElements()) {
            CpeNode node = (CpeNode) n.nextElement();
            if (locateNode(node.m_key) == null) {
                if ("CpeSpecialNode".equals(node.getClass().getName())) {
                    addNewNode((CpeSpecialNode) node);
                } else {
                    addNewNode(node);
                }
            }
        }
        n = null;
        n = app.cpEdges.elements();
        while (n.hasMoreElements()) {
            CpeEdge edge = (CpeEdge) n.nextElement();
            if ((locateNode(edge.m_from.m_key) != null)
                    && (locateNode(edge.m_to.m_key) != null)
                    && (locateEdge(edge) == null)) {
                if ("CpeEqEdge".equals(edge.getClass().getName())) {
                    addEdge((CpeEqEdge) edge);
                } else {
                    addEdge(edge);
                }
            }
        }
        n = null;
        Enumeration n1 = app.cpText.elements();
        while (n1.hasMoreElements()) {
            CpeNode node = (CpeText) n1.nextElement();
            m_text.addElement(new CpeText(node.m_key, node.m_x, node.m_y));
        }
        n1 = null;
    }

    /**
     * Deletes only the first edge matching both keys and positions, of any class; the break also
     * ends the enumeration right after the vector shrinks.
     */
    public void removeEdge(String n1, boolean f1, String n2, boolean f2) {
        CpeEdge me;
        Enumeration n = m_edges.elements();
        while (n.hasMoreElements()) {
            me = (CpeEdge) n.nextElement();
            if (me.m_from.m_key.equals(n1) && me.fromPosition == f1
                    && me.toPosition == f2 && me.m_to.m_key.equals(n2)) {
                m_edges.removeElement(me);
                break;
            }
        }
    }

    /**
     * Endpoint nodes and a node with an empty key are never removed. Edges touching the node are
     * gathered first and removed in a second pass, so the vector is not shrunk while its
     * enumeration is running.
     */
    void removeNode(CpeNode node) {
        if ((node.m_key.equals("")) || (node.m_key.equals(START_STRING))
                || (node.m_key.equals(BEGIN_STRING))
                || (node.m_key.equals(END_STRING))
                || (node.m_key.equals(FINISH_STRING))) {
            return;
        }
        Vector ev = new Vector();
        Enumeration n = m_edges.elements();
        while (n.hasMoreElements()) {
            CpeEdge edge = (CpeEdge) n.nextElement();
            if (edge.m_from.m_key.equals(node.m_key)
                    || edge.m_to.m_key.equals(node.m_key)) {
                ev.addElement(edge);
            }
        }
        n = null;
        n = ev.elements();
        while (n.hasMoreElements()) {
            CpeEdge edge = (CpeEdge) n.nextElement();
            m_edges.removeElement(edge);
        }
        n = null;
        ev = null;
        m_nodes.removeElement(node);
    }

    /**
     * Acts as a cut: the copy space is replaced by the selected nodes, edges and text, which are
     * then removed. Nodes go first through removeNode, which also drops their edges, so edges
     * attached to a removed node never reach the copy space, even when they were selected.
     * Endpoint nodes are copied but stay in the diagram.
     */
    void removeSelected() {
        Enumeration n;
        Cpe app = Cpe.sharedInstance();
        app.clearCopySpace();
        Vector ev = new Vector();
        n = m_nodes.elements();
        while (n.hasMoreElements()) {
            CpeNode node = (CpeNode) n.nextElement();
            if (node.m_selected) {
                ev.addElement(node);
                app.cpNodes.addElement(node);
            }
        }
        n = null;
        n = ev.elements();
        while (n.hasMoreElements()) {
            CpeNode node = (CpeNode) n.nextElement();
            removeNode(node);
        }
        n = null;
        ev = null;
        ev = new Vector();
        n = m_edges.elements();
        while (n.hasMoreElements()) {
            CpeEdge edge = (CpeEdge) n.nextElement();
            if (edge.m_selected) {
                ev.addElement(edge);
                app.cpEdges.addElement(edge);
            }
        }
        n = null;
        n = ev.elements();
        while (n.hasMoreElements()) {
            CpeEdge edge = (CpeEdge) n.nextElement();
            m_edges.removeElement(edge);
        }
        n = null;
        ev = null;
        ev = new Vector();
        n = m_text.elements();
        while (n.hasMoreElements()) {
            CpeNode node = (CpeText) n.nextElement();
            if (node.m_selected) {
                ev.addElement(node);
                app.cpText.addElement(node);
            }
        }
        n = null;
        n = ev.elements();
        while (n.hasMoreElements()) {
            CpeNode node = (CpeText) n.nextElement();
            m_text.removeElement(node);
        }
        n = null;
        ev = null;
    }

    /**
     * Changes only the display label of the node keyed oldname; the key stays, so edges and
     * lookups are unaffected. Empty names and endpoint names on either side are refused, as is a
     * newname that is already some node's key.
     */
    void renameNode(String oldname, String newname) {
        if ((oldname.equals("")) || (newname.equals(""))
                || (oldname.equals(START_STRING))
                || (newname.equals(START_STRING))
                || (oldname.equals(FINISH_STRING))
                || (newname.equals(FINISH_STRING))
                || (oldname.equals(BEGIN_STRING))
                || (newname.equals(BEGIN_STRING))
                || (oldname.equals(END_STRING))
                || (newname.equals(END_STRING))) {
            return;
        }
        if (locateNode(newname) == null) {
            Enumeration n = m_nodes.elements();
            while (n.hasMoreElements()) {
                CpeNode mn = (CpeNode) n.nextElement();
                if (mn.m_key.equals(oldname)) {
                    mn.m_lbl = newname;
                    break;
                }
            }
            n = null;
        }
    }

    public void requestExpansion() {
        CpeNode currNode = getSingleSelectedNode();
        if (currNode == null) {
            return;
        }
        m_panel.m_hitNode = currNode;
        showExpansion(currNode);
    }

    /**
     * The link requests check for exactly one selected node, make it the panel's hit node and
     * start a link from its end side; the type is 0 here, 2 in requestNeg, 1 in requestPos and 3
     * through addEqLink in requestNewEqual.
     */
    public void requestLink() {
        CpeNode currNode = getSingleSelectedNode();
        if (currNode == null) {
            return;
        }
        m_panel.m_hitNode = currNode;
        m_linkType = 0;
        addLink(currNode, true);
    }

    public void requestNeg() {
        CpeNode currNode = getSingleSelectedNode();
        if (currNode == null) {
            return;
        }
        m_panel.m_hitNode = currNode;
        m_linkType = 2;
        addLink(currNode, true);
    }

    public void requestNewEqual() {
        CpeNode currNode = getSingleSelectedNode();
        if (currNode == null) {
            return;
        }
        m_panel.m_hitNode = currNode;
        addEqLink(currNode, true);
    }

    public void requestPos() {
        CpeNode currNode = getSingleSelectedNode();
        if (currNode == null) {
            return;
        }
        m_panel.m_hitNode = currNode;
        m_linkType = 1;
        addLink(currNode, true);
    }

    /**
     * With no node selected this opens the process sheet, and with exactly one it opens the node
     * sheet; two or more selected nodes only produce a warning.
     */
    public void requestProperties() {
        CpeNode currNode = null;
        int numnodes = 0;
        Enumeration n = m_nodes.elements();
        while (n.hasMoreElements()) {
            CpeNode node = (CpeNode) n.nextElement();
            if (node.m_selected) {
                currNode = node;
                numnodes++;
            }
            if (numnodes > 1) {
                JOptionPane.showMessageDialog(Cpe.sharedInstance().getFrame(), "You must select only one node.", "CPE Message",
                        JOptionPane.WARNING_MESSAGE);
                break;
            }
        }
        if (numnodes == 0) {
            showProcessPropertyDialog();
        } else if (numnodes == 1) {
            m_panel.m_hitNode = currNode;
            showNodePropertyDialog();
        }
    }

    public void requestUp() {
    }

    /**
     * Adds to the selection every node and text item whose rectangle meets the normalized rubber
     * band, and every edge whose line passes through it; the cheaper bounding-rectangle test runs
     * before the line walk.
     */
    void selectingUp(int x, int y) {
        m_dimension = m_panel.size();
        Rectangle r = getDrawableRect(m_selectingRect, m_dimension);
        Enumeration n = m_nodes.elements();
        while (n.hasMoreElements()) {
            CpeNode node = (CpeNode) n.nextElement();
            if (node.m_rect.intersects(r)) {
                node.m_selected = true;
            }
        }
        // select the text
        n = m_text.elements();
        while (n.hasMoreElements()) {
            CpeNode node = (CpeText) n.nextElement();
            if (node.m_rect.intersects(r)) {
                node.m_selected = true;
            }
        }
        // select the edges
        n = null;
        n = m_edges.elements();
        while (n.hasMoreElements()) {
            CpeEdge edge = (CpeEdge) n.nextElement();
            Rectangle re = edge.getRect();
            if (re.intersects((r))) { // the bounding rects intersect; check
                // whether the edge line itself passes through the selection
                if (checkEdgeHit(edge, (r))) {
                    edge.m_selected = true;
                }
            }
        }
    }

    public void setKey(String nk) {
        key = nk;
        if (label.equals("")) {
            label = nk;
        }
    }

    /**
     * The first label (while label is still empty) is stored silently; later changes first ask
     * mainPanel.renameProcess to rename from the old label, passing topLevelFlag.
     */
    public void setLabel(String nl) {
        if (!label.equals("")) {
            m_panel.mainPanel.renameProcess(m_panel, label, nl, topLevelFlag);
        }
        label = nl;
    }

    public void setStartFinishFlag(boolean f) { // If true, the end nodes are
        // named Start/Finish, otherwise Begin/End
        String s1 = "";
        String s2 = "";
        String s3 = "";
        String s4 = "";
        // Does nothing when the flag already has this value; otherwise nodes keyed with the old
        // pair's names get both key and label switched to the new pair, so Start becomes Begin and
        // Finish becomes End when f is false.
        if (startFinishFlag == f) {
            return;
        }
        startFinishFlag = f;
        if (startFinishFlag) {
            s1 = BEGIN_STRING;
            s2 = END_STRING;
            s3 = START_STRING;
            s4 = FINISH_STRING;
        } else {
            s1 = START_STRING;
            s2 = FINISH_STRING;
            s3 = BEGIN_STRING;
            s4 = END_STRING;
        }
        Enumeration n = m_nodes.elements();
        while (n.hasMoreElements()) {
            CpeNode node = (CpeNode) n.nextElement();
            if (node.m_key == s1) {
                node.m_key = s3;
                node.m_lbl = s3;
            }
            if (node.m_key == s2) {
                node.m_key = s4;
                node.m_lbl = s4;
            }
        }
        m_panel.repaint();
    }

    public void showExpansion(CpeNode theNode) {
        if (theNode.hasExpansion) {
            m_panel.repaint();
        }
    }

    /**
     * The sheet is created once and reused, and it is recentred on each show; requestProperties
     * sets m_panel.m_hitNode before calling this.
     */
    public void showNodePropertyDialog() { // Show the node property sheet
        if (m_sheet == null) {
            m_sheet = new CpeRatNodePropertyDialog(m_panel, "Node Property Sheet...");
        }
        m_sheet.setLocation(Cpe.sharedInstance().getCenteringPoint(m_sheet));
        m_sheet.show();
    }

    public void showProcessPropertyDialog() { // Show the process property sheet
        // Created once and reused, like the node sheet.
        if (processSheet == null) {
            processSheet = new CpeRatProcPropertyDialog(m_panel, "Process Property Sheet...");
        }
        processSheet.setLocation(Cpe.sharedInstance().getCenteringPoint(processSheet));
        processSheet.show();
    }

    public void updateStatus(String key, Color c) {
    }

    /**
     * Repaints from scratch in layers: background, edge lines, nodes, then arrowheads so they sit
     * over the nodes, then text, the pending link line and the rubber band.
     */
    void update(Graphics g) { // update the graphics object
        Enumeration n;
        Dimension d = m_panel.size();
        // reset the canvas
        g.setColor(m_panel.getBackground());
        g.fillRect(0, 0, d.width, d.height);
        FontMetrics fm = g.getFontMetrics();
        n = m_edges.elements();
        while (n.hasMoreElements()) {
            CpeEdge edge = (CpeEdge) n.nextElement();
            edge.draw(g, fm);
        }
        n = null;
        n = m_nodes.elements();
        while (n.hasMoreElements()) {
            CpeNode node = (CpeNode) n.nextElement();
            node.draw(g, fm);
        }
        n = null;
        n = m_edges.elements();
        while (n.hasMoreElements()) {
            CpeEdge edge = (CpeEdge) n.nextElement();
            edge.drawArrow(g, fm);
        }
        n = null;
        n = m_text.elements();
        while (n.hasMoreElements()) {
            CpeText t = (CpeText) n.nextElement();
            t.draw(g, fm);
        }
        n = null;
        if (m_linkDrawing) {
            g.setColor(m_linkColor);
            // The link line starts 10 pixels inside the hit node's left edge for a begin link, or
            // its right edge for an end link, at the node's m_y.
            if (m_linkBegin) {
                g.drawLine(m_panel.m_hitNode.m_rect.x + 10, m_panel.m_hitNode.m_y, m_linkToX,
                        m_linkToY);
            } else {
                g.drawLine(m_panel.m_hitNode.m_rect.x
                        + m_panel.m_hitNode.m_rect.width - 10, m_panel.m_hitNode.m_y, m_linkToX,
                        m_linkToY);
            }
        }
        if (m_selecting == true) {
            Rectangle r = getDrawableRect(m_selectingRect, d);
            g.setColor(m_linkColor);
            // drawRect covers width + 1 by height + 1 pixels, hence the -1, so the outline matches
            // the band.
            g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
        }
    }
}
