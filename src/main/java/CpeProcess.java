/*
 * Keeps one process diagram and edits it through mouse actions on its CpeProcessPanel. The diagram
 * holds activity nodes, "before" and "equals" edges between node begin and end points, and free
 * text items. Mouse handlers update the shared hit-node, selection and link-drawing state, menu
 * and dialog actions change the vectors, and update() paints everything from them. Copy, cut and
 * paste go through the copy space of the shared Cpe instance. getLinear orders the points:
 * collapsePoints must run first to number them, merging points joined by equals edges, then
 * calculateInDegree counts incoming edges for the sort.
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

class CpeProcess
{
  /**
   * Hit tests scan this list from the end, so later nodes count as lying on top of earlier ones;
   * all lookups by key or label are linear scans.
   */
  Vector m_nodes;
  /**
   * Holds both CpeEdge and CpeEqEdge objects; the ordering code tells them apart by exact class
   * name, not by instanceof.
   */
  Vector m_edges;
  /**
   * CpeText items; they are assigned and cast to CpeNode here, so they share the node fields
   * (m_rect, m_x, m_selected) used for hit testing, dragging and selection.
   */
  Vector m_text;

  /**
   * Process-level lists that clear() empties together with the diagram.
   */
  Vector preconditions;
  Vector effects;
  Vector requirements;
  Vector preferences;
  Vector variables;
  Vector resources;

  String key = "";    //name of file for saving and loading
  //for top-level process, it is also the id used in <expands>.
  String label = "";  //name of tab
  /**
   * Passed to mainPanel.showExpansion by requestUp when this is not a top-level process.
   */
  String expands = "";
  CpeActionItem actionItem = null;
  boolean topLevelFlag = false;
  /**
   * true names the two fixed end nodes Start/Finish, false names them Begin/End; newProcess,
   * addActivity and removeInitialOrdering pick their names from it.
   */
  boolean startFinishFlag = true;
  boolean taskProcess = false;
  boolean execProcess = false;

  CpeProcessPanel m_panel = null;
  CpeNodePropertyDialog m_sheet = null;
  CpeProcPropertyDialog processSheet = null;

  JPopupMenu popup = null;

  static final String FINISH_STRING = "Finish";
  static final String START_STRING  = "Start";

  static final String BEGIN_STRING = "Begin";
  static final String END_STRING = "End";

  final Color m_edgeColor = Color.black;

  final Color m_linkColor = Color.red;
  Dimension m_dimension;
  Rectangle m_selectingRect;
  /**
   * Suffix for generated node names; addActivity and addDummy each advance it by one, so "act" and
   * "Dummy" names from this process never reuse a number.
   */
  long m_nodeCounter = 1;

  boolean  hasRationale = false;
  /**
   * m_linkDrawing stays true from addLink/addEqLink until the next mouseDown; m_linkEq picks an
   * equals edge over a before edge; m_linkBegin true means the link leaves the source node's begin
   * point.
   */
  boolean  m_linkDrawing = false, m_linkEq = false, m_linkBegin = false;
  /**
   * Node or text under the last press; mouseUp clears it, so menu actions use m_panel.m_hitNode
   * instead, which createPopup and the request methods set.
   */
  CpeNode  m_hitNode = null;
  /**
   * m_hitx/m_hity hold the last press or drag position so drags move items by the increment;
   * m_linkToX/m_linkToY are the loose end of the link being drawn.
   */
  int m_hitx = 0, m_hity = 0, m_linkToX = 0, m_linkToY = 0;
  boolean  m_selecting = false;

  /**
   * Set on each right click; new activities, dummies and text are placed there, and
   * addLink/addEqLink use it to decide which half of the node was clicked.
   */
  Point popupPoint = new Point();
  String rationale = "";

  CpeProcess(CpeProcessPanel panel, boolean topLevel)
  {
    super();
    m_panel = panel;
    m_nodes = new Vector();
    m_edges = new Vector();
    m_text = new Vector();
    preconditions = new Vector();
    effects =	new Vector();
    requirements =  new Vector();
    preferences =	new Vector();
    variables = new Vector();
    resources = new Vector();
    topLevelFlag = topLevel;
  }

  public void addActivity()
  {
    // With m_nodeCounter at 3 this gives "act3" and leaves the counter at 4.
    String newName = new String("act").concat(Long.toString(m_nodeCounter++));
    String first, last;
    if(startFinishFlag){
      first = START_STRING;
      last = FINISH_STRING;
    }else{
      first = BEGIN_STRING;
      last = END_STRING;
    }
    // Only when the diagram holds just its two fixed nodes: the new activity replaces their direct
    // edge, giving Start -> act -> Finish. In every other case the activity is placed unlinked at
    // the popup point.
    if(m_nodes.size() < 3 &&
       locateNode(first) != null && locateNode(last) != null){
      // false names the end point of the first node and true the begin point of the last, the same
      // convention calculateInDegree and getLinear read.
      removeEdge(first, false, last, true);
      //create new node and edge
      Point pointNew = new Point();
      // Start at (25,50) and Finish at (200,50) give (112,50).
      pointNew = getMiddlePoint(locateNode(first), locateNode(last));
      addNode(new CpeNode(newName, pointNew.x, pointNew.y));
      addEdge(first, false, newName, true);
      addEdge(newName, false, last, true);
    }else{
      addNode(new CpeNode(newName, popupPoint.x, popupPoint.y));
    }
  }

  public void addDummy()
  {
    // Reads the counter before incrementing it, which has the same net effect as the
    // post-increment in addActivity.
    String newName = new String("Dummy").concat(Long.toString(m_nodeCounter));
    CpeNode node = new CpeSpecialNode(newName, popupPoint.x, popupPoint.y);
    addNode(node);
    m_nodeCounter++;
  }

  /**
   * Rebuilds the edge from the endpoint keys, so an edge copied elsewhere is attached to the nodes
   * with those keys in this process.
   */
  void addEdge(CpeEdge e)
  {
    addEdge(e.m_from.m_key, e.fromPosition, e.m_to.m_key, e.toPosition);
  }

  void addEdge(CpeEqEdge e)
  {
    addEqEdge(e.m_from.m_key, e.fromPosition, e.m_to.m_key, e.toPosition);
  }

  /**
   * Both keys must resolve to nodes in this process; otherwise it prints a message and adds
   * nothing. It does not check for an existing identical edge, so callers that must avoid
   * duplicates call locateEdge first.
   */
  void addEdge(String fromKey, boolean fe, String toKey, boolean te)
  {
    CpeEdge newEdge = null;
    CpeNode n1 = null;
    CpeNode n2 = null;

    n1 = locateNode(fromKey);
    n2 = locateNode(toKey);

    if(n1 == null) {
      System.out.println("AddEdge: Error. No from node " + fromKey);
      return;
    }
    if(n2 == null) {
      System.out.println("AddEdge: Error. No to node " + toKey);
      return;
    }

    newEdge = new CpeEdge(n1, fe, n2, te);
    m_edges.addElement(newEdge);
  }

  void addEqEdge(String fromKey, boolean fe, String toKey, boolean te)
  {
    CpeNode n1 = locateNode(fromKey);
    CpeNode n2 = locateNode(toKey);

    // An equals edge does not order its two points; collapsePoints merges them into one vertex of
    // the ordering graph.
    CpeEqEdge newEdge = new CpeEqEdge(n1, fe, n2, te);
    m_edges.addElement(newEdge);
  }

  /**
   * Starts drawing an equals link from theNode. A Start node can only link from its end point and
   * a Finish node only from its begin point. When flag is set (a menu request with no click on the
   * node) the end point is used, and otherwise the half of the node holding popupPoint decides.
   */
  public void addEqLink(CpeNode theNode, boolean flag)
  {
    m_linkDrawing = true;
    String key = theNode.m_key;
    if(key.equals(START_STRING)){
      m_linkBegin = false;
    }else if(key.equals(FINISH_STRING)){
      m_linkBegin = true;
    }else if(flag){
      m_linkBegin = false;
    }else{
      m_linkBegin = theNode.isBegin(popupPoint);
    }
    m_linkEq = true;
    m_linkToX = theNode.m_x;
    m_linkToY = theNode.m_y;
  }

  /**
   * A node holds at most one expansion; a new one is created through mainPanel under the key of
   * the panel's process, and a node that already has one only gets a warning.
   */
  public void addExpansion(CpeNode node)
  {
    if(node.hasExpansion){
      JOptionPane.showMessageDialog(
	Cpe.sharedInstance().getFrame(),
	"You must first remove the existing expansion.",
	"CPE Message", JOptionPane.WARNING_MESSAGE);
    }else{
      node.hasExpansion = true;
      node.expansion =
	m_panel.mainPanel.createExpansion(m_panel.process.key);
      m_panel.repaint();
    }
  }

  /**
   * Same choice of source point as addEqLink, but the finished link becomes a before edge.
   */
  public void addLink(CpeNode nd, boolean flag)
  {
    m_linkDrawing = true;
    String key = nd.m_key;
    if(key.equals(START_STRING)){
      m_linkBegin = false;
    }else if(key.equals(FINISH_STRING)){
      m_linkBegin = true;
    }else if(flag){
      m_linkBegin = false;
    }else{
      m_linkBegin = nd.isBegin(popupPoint);
    }
    m_linkEq = false;
    m_linkToX = nd.m_x;
    m_linkToY = nd.m_y;
  }

  /**
   * Builds a fresh node rather than inserting the clipboard object, so the pasted node keeps its
   * own position and selection. Key, position, status, label and pattern are carried over.
   */
  void addNewNode(CpeNode nd)
  {
    CpeNode theNode =
      new CpeNode(nd.m_key, nd.m_x, nd.m_y);
    theNode.setStatus(nd.m_status);
    theNode.m_lbl = nd.m_lbl;
    theNode.pattern = nd.pattern;
    addNode(theNode);
  }

  /**
   * Same as the CpeNode overload, but keeps the fixed-node type.
   */
  void addNewNode(CpeSpecialNode nd)
  {
    CpeNode theNode =
      new CpeSpecialNode(nd.m_key, nd.m_x, nd.m_y);
    theNode.setStatus(nd.m_status);
    theNode.m_lbl = nd.m_lbl;
    theNode.pattern = nd.pattern;
    addNode(theNode);
  }

  void addNode(CpeNode n)
  {
    m_nodes.addElement(n);
  }

  public void addText(String key)
  {
    CpeText text = new CpeText(key, popupPoint.x, popupPoint.y);
    m_text.addElement(text);
  }

  /**
   * Moves every selected node to the largest m_y among them; for example nodes at y 40 and 90 both
   * end at 90. With nothing selected nothing moves.
   */
  public void alignBottom()
  {
    Vector nodes = new Vector();
    int y = 0;
    CpeNode n ;
    for (Enumeration e = m_nodes.elements(); e.hasMoreElements(); )
    {
      n = (CpeNode) e.nextElement();
      if (n.m_selected){
	nodes.addElement(n);
	if (n.m_y > y) y = n.m_y;
      }
    }
    for (Enumeration e = nodes.elements(); e.hasMoreElements(); )
    {
      n = (CpeNode) e.nextElement();
      n.m_y = y;
    }
    n = null;
  }

  /**
   * Uses the integer mean of the selected m_x values; x values 10 and 25 give 17. The check on
   * total keeps an empty selection from dividing by zero.
   */
  public void alignCenter()
  {
    Vector nodes = new Vector();
    int x = 0;
    int total = 0;
    CpeNode n;
    for (Enumeration e = m_nodes.elements(); e.hasMoreElements(); )
    {
      n = (CpeNode) e.nextElement();
      if (n.m_selected){
	nodes.addElement(n);
	x += n.m_x;
	total ++;
      }
    }
    if (total !=0) x = x / total;
    for (Enumeration e = nodes.elements(); e.hasMoreElements(); )
    {
      n = (CpeNode) e.nextElement();
      n.m_x = x;
    }
  }

  /**
   * Aligns on the left edge of each node's rectangle rather than on m_x, because a node's width
   * depends on its label; setLeftPosition gets the font metrics to turn that edge back into a
   * position.
   */
  public void alignLeft()
  {
    Vector nodes = new Vector();
    int x = Integer.MAX_VALUE; ;
    CpeNode n;
    for (Enumeration e = m_nodes.elements(); e.hasMoreElements(); )
    {
      n = (CpeNode) e.nextElement();
      if (n.m_selected){
	nodes.addElement(n);
	if (n.m_rect.x < x) x = n.m_rect.x;
      }
    }
    FontMetrics fm = m_panel.getFontMetrics(m_panel.getFont());
    for (Enumeration e = nodes.elements(); e.hasMoreElements(); )
    {
      n = (CpeNode) e.nextElement();
      n.setLeftPosition(x, fm);
    }
    n = null;
  }

  /**
   * Aligns on the largest right edge (x + width) of the selected rectangles, mapped back through
   * setRightPosition with the panel font.
   */
  public void alignRight()
  {
    Vector nodes = new Vector();
    int x = 0;
    CpeNode n;
    for (Enumeration e = m_nodes.elements(); e.hasMoreElements(); )
    {
      n = (CpeNode) e.nextElement();
      if (n.m_selected){
	nodes.addElement(n);
	if ((n.m_rect.x + n.m_rect.width) > x)
	  x = n.m_rect.x + n.m_rect.width;
      }
    }
    FontMetrics fm = m_panel.getFontMetrics(m_panel.getFont());
    for (Enumeration e = nodes.elements(); e.hasMoreElements(); )
    {
      n = (CpeNode) e.nextElement();
      n.setRightPosition(x, fm);
    }
    n = null;
  }

  /**
   * Moves every selected node to the smallest m_y among them; starting from Integer.MAX_VALUE
   * means the first selected node always sets the value.
   */
  public void alignTop()
  {
    Vector nodes = new Vector();
    int y = Integer.MAX_VALUE;
    CpeNode n ;
    for (Enumeration e = m_nodes.elements(); e.hasMoreElements(); )
    {
      n = (CpeNode) e.nextElement();
      if (n.m_selected){
	nodes.addElement(n);
	if (n.m_y < y) y = n.m_y;
      }
    }
    for (Enumeration e = nodes.elements(); e.hasMoreElements(); )
    {
      n = (CpeNode) e.nextElement();
      n.m_y = y;
    }
    n = null;
  }

  /**
   * Adds one in-degree to the target point of every before-edge and to every node's end point.
   * Equals edges are skipped by exact class name, so a subclass of CpeEqEdge would be counted as a
   * before-edge. A position of true means the begin point and false means the end point.
   */
  Vector calculateInDegree(Vector vertexV)
  {
    CpeEdge edge;
    for (Enumeration e = m_edges.elements(); e.hasMoreElements(); )
      {
	edge = (CpeEdge) e.nextElement();
	if (!"CpeEqEdge".equals(edge.getClass().getName())){
	  if(edge.toPosition)
	    ((Vertex)vertexV.elementAt(edge.m_to.beginNumber)).inDegree ++;
	  else
	    ((Vertex)vertexV.elementAt(edge.m_to.endNumber)).inDegree ++;
	}
      } /* This part calculate the indgree for each vertex*/
    // the end point always comes after the begin point of its node, also where an equals edge
    // merged that end point into a vertex of an earlier node
    for (Enumeration e = m_nodes.elements(); e.hasMoreElements(); )
      ((Vertex)vertexV.elementAt(((CpeNode) e.nextElement()).endNumber)).inDegree ++;
    return vertexV;
  }

  /**
   * Matches labels ignoring case and changes only the first match; with no match nothing changes.
   */
  public void changeNodeKey(String lbl, String key)
  {
    CpeNode node = null;
    for (Enumeration e = m_nodes.elements(); e.hasMoreElements(); ){
      node = (CpeNode) e.nextElement();
      if(node.m_lbl.toUpperCase().equals(lbl.toUpperCase())){
	node.m_key = key;
	break;
      }
    }
  }

  /**
   * Tests whether the straight segment between the edge's two drawn ends passes through r. An end
   * inside r is enough. Vertical and horizontal segments are walked one pixel at a time, and any
   * other segment is walked along the line y = kx + b.
   */
  private boolean checkEdgeHit(CpeEdge edge, Rectangle r)
  {
    int x1, x2, y1, y2; //(x1,y1) is m_from, (x2,y2) is m_to
    boolean flag = false;
    x1 = edge.fromX();
    y1 = edge.fromY();
    x2 = edge.toX();
    y2 = edge.toY();
    if(r.inside(x1, y1) || r.inside(x2, y2)) return true;
    if((x1-x2) == 0) //if edge is vertical
      return checkEdgeHity(y1, y2, x1, r);
    // Slope of the segment; from (0,0) to (10,20) it is 2.
    double k = (double)(y1-y2)/(x1-x2);
    if(k==0) return checkEdgeHitx(x1, x2, y1, r);
    // Intercept b = y1 - k*x1, so each y sampled below maps back to x = (y - b) / k.
    double b = -1*(k*x1 - y1);
    double dy, dx;
    // Picks the start dy and the bound dx so that stepping y by k moves from one end toward the
    // other. For k > 0 it starts at the smaller y and steps up; for k < 0 it starts at the larger
    // y and steps down. For example k = -0.5 with y from 10 to 0 starts at 10, steps by -0.5 and
    // stops below 0.
    if(k>0){
      if(y1<y2){
	dy = y1;
	dx = y2;
      }else{
	dy = y2;
	dx = y1;
      }
    }
    else {
      if(y1>y2){
	dy = y1;
	dx = y2;
      }else{
	dy = y2;
	dx = y1;
      }
    }
    if(dy>dx){
      for(; dy>=dx; dy+=k){
	if(r.inside((int)((dy-b)/k), (int)dy))
	  return true;
      }
      return false;
    }

    for(; dy<=dx; dy+=k){
      if(r.inside((int)((dy-b)/k), (int)dy))
	return true;
    }
    return flag;
  }

  /**
   * Horizontal case: checks each x from the smaller to the larger end at the fixed y, stopping at
   * the first point inside r.
   */
  private boolean checkEdgeHitx(int x1, int x2, int y, Rectangle r)
  {
    boolean flag = false;
    int dx, dx1;
    if(x1<x2){
      dx = x1;
      dx1 = x2;
    }else{
      dx = x2;
      dx1 = x1;
    }
    for(; dx<=dx1; dx++){
      if(r.inside(dx, y)){
	flag = true;
	break;
      }
    }
    return flag;
  }

  /**
   * Vertical case: checks each y from the smaller to the larger end at the fixed x.
   */
  private boolean checkEdgeHity(int y1, int y2, int x, Rectangle r)
  {
    boolean flag = false;
    int dy, dy1;
    if(y1<y2){
      dy = y1;
      dy1 = y2;
    }else{
      dy = y2;
      dy1 = y1;
    }
    for(; dy<=dy1; dy++){
      if(r.inside(x, dy)){
	flag = true;
	break;
      }
    }
    return flag;
  }

  /**
   * Empties the diagram and the process-level lists; counters, flags, key and label are kept.
   */
  public void clear()
  {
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
   * Turns each node's begin and end points into vertices of the ordering graph, numbered in order.
   * A point joined by an equals edge to the point being numbered gets that same number instead of
   * its own vertex, and the vertex name collects every merged point. For example, with an equals
   * edge from A's begin to B's begin, visiting A gives A.beg vertex 0, marks B's begin as visited
   * with number 0, and names the vertex from A's label plus "/B.beg".
   */
  private Vector collapsePoints(){
    Vertex v ;
    int vertexNumber = 0;
    CpeEdge edge;
    CpeNode node;
    Vector vertexV = new Vector();

    /* Reset the visited flags and point numbers of all nodes. */
    for (Enumeration e = m_nodes.elements(); e.hasMoreElements(); )
      {
	// The flags and numbers persist on the nodes, so they are reset each time getLinear runs.
	node = (CpeNode) e.nextElement();
	node.visitedBegin = false;
	node.visitedEnd = false;
	node.beginNumber = 0;
	node.endNumber = 0;
      }

    for (Enumeration e = m_nodes.elements(); e.hasMoreElements(); )
      {
	node = (CpeNode) e.nextElement();
	if(!(node.visitedBegin)){  /* Begin point of this node is not
				      polled */
	  node.visitedBegin= true;
	  // Because the vertex is added to vertexV before the next number is handed out, each number
	  // equals the vertex's index in vertexV, and vertexNumber - 1 below refers to this vertex.
	  node.beginNumber=vertexNumber++;
	  v = new Vertex(node.m_lbl + ".beg");

	  for (Enumeration e1 = m_edges.elements(); e1.hasMoreElements(); ){
	    edge = (CpeEdge) e1.nextElement();
	    if ("CpeEqEdge".equals(edge.getClass().getName())){
	      if(edge.m_to.m_key == node.m_key && edge.toPosition){
		if(edge.fromPosition) {
		  edge.m_from.visitedBegin = true;
		  edge.m_from.beginNumber = vertexNumber - 1;
		  v.name += "/" + edge.m_from.m_key+".beg";
		} else {
		  edge.m_from.visitedEnd = true;
		  edge.m_from.endNumber = vertexNumber - 1;
		  v.name += "/" + edge.m_from.m_key+".end";
		}
	      }
	      // Covers equals edges that start at this point, so a merge is found whichever way the
	      // edge was drawn.
	      if(edge.m_from.m_key == node.m_key && edge.fromPosition){
		if(edge.toPosition) {
		  edge.m_to.visitedBegin = true;
		  edge.m_to.beginNumber = vertexNumber - 1;
		  v.name += "/" + edge.m_to.m_key+".beg";
		} else {
		  edge.m_to.visitedEnd = true;
		  edge.m_to.endNumber = vertexNumber - 1;
		  v.name += "/" + edge.m_to.m_key+".end";
		}
	      }
	    } /* END if(CpeEqEdge */
	  } /* END for(edges) */

	  vertexV.addElement(v);
	} /* END of if(!(node.visitedBegin)) */

	// The end point may already carry a number from an equals edge seen while visiting an earlier
	// node, in which case no new vertex is made.
	if(!(node.visitedEnd)){  /* End point of this node is not polled*/
	  node.visitedEnd= true;
	  node.endNumber=vertexNumber++;

	  v = new Vertex(node.m_lbl + ".end");

	  for (Enumeration e1 = m_edges.elements(); e1.hasMoreElements(); ){
	    edge = (CpeEdge) e1.nextElement();
	    if ("CpeEqEdge".equals(edge.getClass().getName())){
	      if(edge.m_to.m_key == node.m_key
		 && !edge.toPosition){
		if(edge.fromPosition) {
		  edge.m_from.visitedBegin = true;
		  edge.m_from.beginNumber = vertexNumber - 1;
		  v.name += "/" + edge.m_from.m_key+".beg";
		} else {
		  edge.m_from.visitedEnd = true;
		  edge.m_from.endNumber = vertexNumber - 1;
		  v.name += "/" + edge.m_from.m_key+".end";
		}
	      }
	      if(edge.m_from.m_key == node.m_key
		 && !edge.fromPosition){
		if(edge.toPosition) {
		  edge.m_to.visitedBegin = true;
		  edge.m_to.beginNumber = vertexNumber - 1;
		  v.name += "/" + edge.m_to.m_key+".beg";
		} else {
		  edge.m_to.visitedEnd = true;
		  edge.m_to.endNumber = vertexNumber - 1;
		  v.name += "/" + edge.m_to.m_key+".end";
		}
	      }
	    } /*  END if(CpeEqEdge */
	  } /* END for(edges) */

	  vertexV.addElement(v);
	} /* END of if(!(node.visitedEnd))*/
      } /* END of for(nodes)*/

    return vertexV;
  } /* END of collapsePoints() */

  /**
   * Clears the shared copy space and puts references to the selected nodes, edges and text into
   * it; pasteSelected later builds new objects from them. Selected edges go in even when their end
   * nodes are not selected.
   */
  public void copySelected()
  {
    CpeEdge edge ;
    CpeNode n ;
    CpeText text;
    Cpe parent = Cpe.sharedInstance();

    parent.clearCopySpace();
    // ----- Copy Nodes
    for (Enumeration e = m_nodes.elements(); e.hasMoreElements(); )
    {
      n = (CpeNode) e.nextElement();
      if (n.m_selected) parent.cpNodes.addElement(n);
    } /* Copy the selected nodes to cpNodes */

    // ----- Copy Edges
    for(Enumeration e1 = m_edges.elements(); e1.hasMoreElements(); ){
      edge = (CpeEdge) e1.nextElement();
      if(edge.m_selected)
	parent.cpEdges.addElement(edge);
    } /* Copy the selected edges to cpEdges */

    // ----- Copy Text
    for(Enumeration e2 = m_text.elements(); e2.hasMoreElements(); ){
      text = (CpeText) e2.nextElement();
      if(text.m_selected)
	parent.cpText.addElement(text);
    } /* Copy the selected text to cpText */

    n = null;
    text = null;
    return ;
  }

  /**
   * commandString and commandCodes are parallel arrays: entries 0 to 8 make the menu for a node
   * and entries 9 to the end the menu for empty space. Each "-" becomes a separator, and every
   * item sends its code to m_panel as the action command.
   */
  private void createPopup()
  {
    String[] commandString ={"Add Before Link", "Add Equals Link", "-",
			     "Edit Rationale", "-", "Delete Expansion",
			     "Delete Node",
			     "-", "Properties",
			     "Add Activity", "Add Dummy", "Add Text",
			     "-", "Delete Selection", "Edit Rationale",
			     "-", "Properties"};
    String[] commandCodes = {"addlink", "addeqlink",
			 "-", "nration",
			 "-", "delexp",
			 "delnode", "-",
			 "nodeprop", "newact", "newdummy", "addtext",
			 "-", "delsel", "pration",
			 "-", "procprop"};

    popup = new JPopupMenu();

    int indxFirst, indxLast;

    if(m_hitNode != null){
      indxFirst = 0; indxLast = 8;
      // Stored on the panel because mouseUp clears m_hitNode before the menu command runs.
      m_panel.m_hitNode = m_hitNode;
    }
    else{
      indxFirst = 9; indxLast = commandString.length -1;
    }

    for(int i=indxFirst; i<=indxLast; i++){
      if(commandString[i].equals("-")) popup.addSeparator();
      else {
	JMenuItem mi = new JMenuItem(commandString[i]);
	mi.setActionCommand(commandCodes[i]);
	mi.addActionListener(m_panel);
	popup.add(mi);
      }
    }
    m_panel.add(popup);
  }

  public void delExpansion(CpeNode node)
  {
    //Deletion of an expansion can not be handled in the current
    //version. It only presents a warning window.
    JOptionPane.showMessageDialog(
      Cpe.sharedInstance().getFrame(),
      "Deleting an expansion is not supported yet",
      "CPE Message", JOptionPane.WARNING_MESSAGE);
  }

  /**
   * Clears the selection of nodes, edges and text, in all three lists.
   */
  void deselectAll()
  {
    for (Enumeration e = m_nodes.elements(); e.hasMoreElements(); )
      ((CpeNode)e.nextElement()).m_selected = false;
    for (Enumeration e = m_edges.elements(); e.hasMoreElements(); )
      ((CpeEdge)e.nextElement()).m_selected = false;
    for (Enumeration e = m_text.elements(); e.hasMoreElements(); )
      ((CpeText)e.nextElement()).m_selected = false;
  }

  /**
   * Creates the process rationale through mainPanel only once; when one exists the call does
   * nothing.
   */
  public void editRationale()
  {
    if(!m_panel.process.hasRationale){
      m_panel.process.hasRationale = true;
      m_panel.process.rationale =
	m_panel.mainPanel.createRationale(m_panel.process.key);
      m_panel.repaint();
    }
  }

  /**
   * Same as the process version, keyed by both the process key and the node key.
   */
  public void editRationale(CpeNode node)
  {
    if(!node.hasRationale){
      node.hasRationale = true;
      node.rationale =
	m_panel.mainPanel.createRationale(m_panel.process.key, node.m_key);
      m_panel.repaint();
    }
  }

  /**
   * Turns a rubber-band rectangle that may have negative width or height (dragged up or left) into
   * a positive one clipped to d. For example (50,50,-20,-10) becomes (31,41,20,10); (5,0,-20,0)
   * becomes x = -14, which is clipped to x = 0 with width 6.
   */
  Rectangle getDrawableRect(Rectangle r, Dimension d)
  {
    int x = r.x;
    int y = r.y;
    int w = r.width;
    int h = r.height;
    if (w < 0){
      w = -w;
      x = x - w + 1;
      if(x < 0){
	w += x;
	x = 0;
      }
    }
    if (h < 0){
      h = -h;
      y = y - h + 1;
      if(y < 0){
	h += y;
	y =0;
      }
    }
    if (x + w > d.width){
      w = d.width - x;
    }
    if (y + h > d.height){
      h = d.height - y;
    }
    return new Rectangle(x, y, w, h);
  }

  /**
   * Sorts the points topologically and returns their names joined by "\n-> ", or "No Solution!"
   * when at some step no vertex has in-degree zero, which happens with a cycle of before edges.
   * Each pass takes the lowest-index vertex with in-degree zero, so ties follow the node order. In
   * a new diagram Finish is numbered first (vertices 0 and 1) and Start second (2 and 3); the
   * in-degrees start as [1,1,0,1] and the picks come out as 2, 3, 0, 1.
   */
  String getLinear()
  {
    String str= "";
    Vector vertexV = new Vector();
    vertexV = collapsePoints();
    vertexV = calculateInDegree(vertexV);

    // Works on a copy of the counts so the Vertex objects keep their computed in-degree.
    int inDegree[] = new int[vertexV.size()];
    int indxVert = 0; /*iterative variable*/
    for (Enumeration e1 = vertexV.elements(); e1.hasMoreElements(); )
      inDegree[indxVert++] = ((Vertex)e1.nextElement()).inDegree;

    for(int i=0; i<vertexV.size(); i++){
      for(indxVert = 0;
	  indxVert <vertexV.size() && inDegree[indxVert] !=0;
	  indxVert++)
	;

      if(indxVert == vertexV.size()){
	str = "No Solution!";
	return str;
      }else{
	// Lowers the chosen vertex from 0 to -1 so the zero search never picks it again.
	inDegree[indxVert]--;
	if(i==0)
	  str = ((Vertex)vertexV.elementAt(indxVert)).name;
	else
	  str += "\n-> " + ((Vertex)vertexV.elementAt(indxVert)).name;
	//adjust indegree
	for (Enumeration e2 = m_edges.elements(); e2.hasMoreElements();){
	  CpeEdge edge = (CpeEdge) e2.nextElement();
	  boolean isPointPolled = false;
	  // Only before edges leaving the chosen vertex release their targets; equals edges were
	  // already folded into vertices.
	  if (!"CpeEqEdge".equals(edge.getClass().getName())) {
	    if(edge.fromPosition) {
	      if ( edge.m_from.beginNumber == indxVert)
		isPointPolled=true;
	    } else {
	      if(edge.m_from.endNumber == indxVert)
		isPointPolled=true;
	    }
	  }/* END if(CpeEqEdge */
	  if(isPointPolled){
	    if(edge.toPosition)
	      inDegree[edge.m_to.beginNumber]--;
	    else
	      inDegree[edge.m_to.endNumber]--;
	  }
	} /* END decrease the inDegree of points which have an edge
	     from this selected vertex(point)  */

	//release the end point of every node whose begin point is this vertex
	for(Enumeration e2 = m_nodes.elements(); e2.hasMoreElements(); ){
	  CpeNode node = (CpeNode) e2.nextElement();
	  // Matches every node whose begin point is this vertex, so a merged vertex releases the end
	  // points of all its nodes.
	  if(indxVert == node.beginNumber)
	    inDegree[node.endNumber]--;
	}
      }
    } /* END for(number of vertex) */
    return str;
  }

  /**
   * Integer halving rounds toward the smaller coordinate: x values 25 and 200 give 25 + 87 = 112.
   */
  private Point getMiddlePoint(CpeNode n1, CpeNode n2)
  {
    Point pt = new Point();
    if (n1.m_x >= n2.m_x)
      pt.x = n2.m_x + (n1.m_x - n2.m_x)/2;
    else
      pt.x = n1.m_x + (n2.m_x - n1.m_x)/2;

    if (n1.m_y >= n2.m_y)
      pt.y = n2.m_y + (n1.m_y - n2.m_y)/2;
    else
      pt.y = n1.m_y + (n2.m_y - n1.m_y)/2;
    return pt;
  }

  //to test if there is one and only one node selected.
  public CpeNode getSingleSelectedNode()
  {
    // Warns when nothing or more than one node is selected and returns null in both cases; the
    // scan stops at the second selected node.
    CpeNode node = null, theNode = null;
    int total = 0;
    for (Enumeration e = m_nodes.elements(); e.hasMoreElements(); )
    {
      node = (CpeNode) e.nextElement();
      if (node.m_selected){
	theNode = node;
	total ++;
      }
      if(total > 1){
	JOptionPane.showMessageDialog(
	  Cpe.sharedInstance().getFrame(),
	  "You must select only one node.",
	  "CPE Message", JOptionPane.WARNING_MESSAGE);
	break;
      }
    }
    if(total == 0){
      JOptionPane.showMessageDialog(
	Cpe.sharedInstance().getFrame(),
	"You must first select a node.",
	"CPE Message", JOptionPane.WARNING_MESSAGE);
      return null;
    }
    if(total == 1) return theNode;
    return null;
  }

  /**
   * Finishes a link at a press: searches from the topmost node, and a press on empty space drops
   * the link. The half of the target node pressed picks its begin or end point.
   */
  void linkDrawDown(int x, int y)
  {
    CpeNode hn = null;
    int indx = m_nodes.size();
    for( ; indx > 0; indx--){
      hn = (CpeNode)m_nodes.elementAt(indx - 1);
      if (hn.m_rect.inside(x, y)) break;
    }
    if (indx == 0) return;

    boolean end = hn.isBegin(new Point(x, y));
    //to verify if there is already such a link
    if (locateEdge(m_panel.m_hitNode.m_key, m_linkBegin,
		   hn.m_key, end) == null)
    {
      if (m_linkEq){
	addEqEdge(m_panel.m_hitNode.m_key, m_linkBegin, hn.m_key, end);
      } else {
	addEdge(m_panel.m_hitNode.m_key, m_linkBegin, hn.m_key, end);
      }
    }
  }

  public CpeEdge locateEdge(CpeEdge edge2find)
  {
    return locateEdge(edge2find.m_from.m_key,
		      edge2find.fromPosition,
		      edge2find.m_to.m_key,
		      edge2find.toPosition);
  }

  /**
   * Returns the first edge of either kind whose keys and both positions match, or null.
   */
  public CpeEdge locateEdge(String fromKey, boolean fromEnd,
			    String toKey, boolean toEnd)
  {
    CpeEdge edge = null, tmpEdge = null;
    for (Enumeration e = m_edges.elements(); e.hasMoreElements(); ){
      tmpEdge = (CpeEdge) e.nextElement();
      if (tmpEdge.m_from.m_key.equals(fromKey) &&
	  tmpEdge.fromPosition == fromEnd  &&
	  tmpEdge.m_to.m_key.equals(toKey) &&
	  tmpEdge.toPosition == toEnd){
	edge = tmpEdge;
	break;
      }
    }
    return edge;
  }

  /**
   * Exact, case-sensitive key match; returns the first match or null.
   */
  CpeNode locateNode(String key)
  {
    CpeNode node = null, tmpNode = null;
    for (Enumeration e = m_nodes.elements(); e.hasMoreElements(); ){
      tmpNode = (CpeNode) e.nextElement();
      if (tmpNode.m_key.equals(key)){
	node = tmpNode;
	break;
      }
    }
    return node;
  }

  /**
   * Exact, case-sensitive label match, unlike changeNodeKey and removeEdgeByLabels, which ignore
   * case.
   */
  CpeNode locateNodeByLabel(String lbl)
  {
    CpeNode node = null, tmpNode = null;
    for (Enumeration e = m_nodes.elements(); e.hasMoreElements(); ){
      tmpNode = (CpeNode) e.nextElement();
      if (tmpNode.m_lbl.equals(lbl)){
	node = tmpNode;
	break;
      }
    }
    return node;
  }

  /**
   * A pending link is completed first, at this press. Text is hit-tested before nodes, each from
   * the top down. A right click not on text opens the popup. A left click on an item adds it to
   * the selection without clearing the others, and a click on empty space clears the selection and
   * starts a rubber band.
   */
  public boolean mouseDown(MouseEvent evt)
  {
    m_hitNode = null;
    int x = evt.getX();
    int y = evt.getY();

    boolean hitText = false;

    if (m_linkDrawing){
      m_linkDrawing = false;
      linkDrawDown(x, y);
    }
    CpeNode hn = null; //hit node
    CpeNode node = null;

    int indx = m_text.size();
    for( ; indx > 0; indx--){
      hn = (CpeText)m_text.elementAt(indx - 1);
      if (hn.m_rect.inside(x, y)){
	m_hitNode = hn;
	hitText = true;
	m_hitx = x; m_hity = y;
	break;
      }
    }
    if(!hitText) {
      indx = m_nodes.size();
      for( ; indx > 0; indx--){
	node = (CpeNode)m_nodes.elementAt(indx - 1);
	if (node.m_rect.inside(x, y)){
	  m_hitNode = node;
	  m_hitx = x; m_hity = y;
	  break;
	}
      } // End of for(indx...
    } // End of if(!hitText)...

    if(SwingUtilities.isRightMouseButton(evt) && hitText != true){
      createPopup();
      popup.show(m_panel, x, y);
      // Recorded after the menu is shown, but menu actions run later, so they read this point.
      popupPoint.x = x;
      popupPoint.y = y;
      return true;
    }

    if (m_hitNode != null){
      m_hitNode.m_selected = true;
    }else{
      deselectAll();
      m_selecting = true;
      m_selectingRect = new Rectangle(x, y, 0, 0);
    }
    m_panel.repaint();

    return true;
  }

  /**
   * Either resizes the rubber band or moves every selected node and text by the movement since the
   * last event. Pressing at x 100 and dragging to 105 moves the selection by 5; a further drag to
   * 108 moves it by 3.
   */
  public boolean mouseDrag(MouseEvent evt)
  {
    int x = evt.getX();
    int y = evt.getY();

    if (m_panel.inside(x, y)){
      if (m_selecting){
	m_selectingRect.resize(x - m_selectingRect.x, y - m_selectingRect.y);
      }else if (m_hitNode != null && !SwingUtilities.isRightMouseButton(evt)){
	CpeNode node = null;
	for(Enumeration e = m_nodes.elements(); e.hasMoreElements();){
	  node = (CpeNode) e.nextElement();
	  if( node.m_selected){
	    node.m_x += (x - m_hitx);
	    node.m_y += (y - m_hity);
	  }
	}

	CpeNode txtNode = null;
	for (Enumeration e = m_text.elements(); e.hasMoreElements(); ){
	  txtNode = (CpeNode) e.nextElement();
	  if(txtNode.m_selected){
	    txtNode.m_x += (x - m_hitx);
	    txtNode.m_y += (y - m_hity);
	  }
	}
	m_hitx = x; m_hity = y;
      } // End of (m_hitNode != null...
    } // End of if (m_panel.inside(x, y)..
    m_panel.repaint();
    return true;
  }

  /**
   * A plain move ends a rubber band without selecting anything and updates the loose end of a link
   * being drawn.
   */
  public boolean mouseMove(MouseEvent evt)
  {
    if (m_selecting){
      m_selecting=false;
      m_panel.repaint();
    }

    if (m_linkDrawing){
      m_linkToX = evt.getX();
      m_linkToY = evt.getY();
      m_panel.repaint();
    }
    return true;
  }

  /**
   * The rubber band selects only when it is released inside the panel; it is cleared either way by
   * mouseUp or by the next move.
   */
  public boolean mouseUp(MouseEvent evt)
  {
    int x = evt.getX();
    int y = evt.getY();

    if (m_panel.inside(x, y)){
      if (m_selecting){
	m_selecting = false;
	selectingUp(x, y);
      }
    }
    m_hitNode = null;
    m_panel.repaint();
    return true;
  }

  /**
   * Starts a diagram with the two fixed nodes and one edge from the first's end to the last's
   * begin. The last node is added first, which puts its points at vertex numbers 0 and 1 in
   * getLinear.
   */
  public void newProcess()
  {
    m_dimension = m_panel.size();
    clear();
    if(startFinishFlag){
      addNode(new CpeSpecialNode(FINISH_STRING, 200, 50));
      addNode( new CpeSpecialNode(START_STRING, 25, 50));
      addEdge(START_STRING, false, FINISH_STRING, true);
    }else{
      addNode(new CpeSpecialNode(END_STRING, 200, 50));
      addNode( new CpeSpecialNode(BEGIN_STRING, 25, 50));
      addEdge(BEGIN_STRING, false, END_STRING, true);
    }
  }

  /**
   * Skips clipboard nodes whose key already exists here, so pasting into the source process adds
   * only edges and text. An edge is added only when both its end keys exist and no identical edge
   * does. Text is always added as new items.
   */
  public void pasteSelected(){
    Cpe parent = Cpe.sharedInstance();

    CpeNode node = null;
    CpeEdge edge = null;
    CpeText text = null;
    for (Enumeration e = parent.cpNodes.elements(); e.hasMoreElements(); ){
      node = (CpeNode) e.nextElement();
      if (locateNode(node.m_key) == null) {
	// The exact class name keeps fixed nodes as CpeSpecialNode, and the cast picks the matching
	// addNewNode overload at compile time.
	if ("CpeSpecialNode".equals(node.getClass().getName()))
	  addNewNode((CpeSpecialNode) node);
	else
	  addNewNode(node);
      }
    }

    for (Enumeration e = parent.cpEdges.elements(); e.hasMoreElements(); ){
      edge = (CpeEdge) e.nextElement();
      if((locateNode(edge.m_from.m_key) != null)
	 && (locateNode(edge.m_to.m_key) != null)
	 && (locateEdge(edge) == null))
	if  ("CpeEqEdge".equals(edge.getClass().getName()))
	  addEdge((CpeEqEdge)edge);
	else
	  addEdge(edge);
    }

    for (Enumeration e = parent.cpText.elements(); e.hasMoreElements(); ){
      text = (CpeText) e.nextElement();
      m_text.addElement(new CpeText(text.m_key, text.m_x, text.m_y));
    }

  }

  /**
   * Removes only the first edge whose keys and positions all match.
   */
  public void removeEdge(String fk, boolean fp, String tk, boolean tp)
  {
    CpeEdge edge = null;

    for (Enumeration e = m_edges.elements(); e.hasMoreElements(); ){
      edge = (CpeEdge) e.nextElement();
      if (edge.m_from.m_key.equals(fk) &&
	  edge.fromPosition == fp  &&
	  edge.toPosition == tp &&
	  edge.m_to.m_key.equals(tk)){
	m_edges.removeElement(edge);
	break;
      }
    }
  }

  /**
   * Same as removeEdge but matches labels, ignoring case.
   */
  public void removeEdgeByLabels(String fl, boolean fp,
				 String tl, boolean tp)
  {
    CpeEdge edge = null;

    for (Enumeration e = m_edges.elements(); e.hasMoreElements(); ){
      edge = (CpeEdge) e.nextElement();
      if (edge.m_from.m_lbl.toUpperCase().equals(fl.toUpperCase()) &&
	  edge.fromPosition == fp  &&
	  edge.toPosition == tp &&
	  edge.m_to.m_lbl.toUpperCase().equals(tl.toUpperCase())){
	m_edges.removeElement(edge);
	break;
      }
    }
  }

  /**
   * Removes the direct edge from the first fixed node's end to the last fixed node's begin, but
   * only once the diagram holds some other node.
   */
  public void removeInitialOrdering()
  {
    String fl = "";
    String tl = "";

    if(startFinishFlag) {
      fl = START_STRING;
      tl = FINISH_STRING;
    } else {
      fl = BEGIN_STRING;
      tl = END_STRING;
    }
    if(m_nodes.size() > 2
       && locateNodeByLabel(fl) != null
       && locateNodeByLabel(tl) != null)
      removeEdgeByLabels(fl, false, tl, true);
  }

  /**
   * The fixed nodes and a node with an empty key are never removed. Attached edges are collected
   * first and removed afterwards, because removing from a Vector while enumerating it can skip
   * elements.
   */
  void removeNode(CpeNode node)
  {
    CpeEdge edge = null;
    if(node.m_key.equals("")
       || node.m_key.equals(START_STRING)
       || node.m_key.equals(BEGIN_STRING)
       || node.m_key.equals(END_STRING)
       || node.m_key.equals(FINISH_STRING)) return;

    Vector vec = new Vector();
    for (Enumeration e = m_edges.elements(); e.hasMoreElements(); ){
      edge = (CpeEdge) e.nextElement();
      if (edge.m_from.m_key.equals(node.m_key) ||
	  edge.m_to.m_key.equals(node.m_key)) vec.addElement(edge);
    }
    for (Enumeration e = vec.elements(); e.hasMoreElements(); ){
      edge = (CpeEdge) e.nextElement();
      m_edges.removeElement(edge);
    }
    m_nodes.removeElement(node);
    edge = null;
    vec = null;
  }

  /**
   * Cut: clears the copy space and moves the selected items into it. Fixed nodes are put in the
   * copy space even though removeNode keeps them in the diagram. Edges attached to removed nodes
   * disappear before the edge pass, so only selected edges that remain are copied.
   */
  void removeSelected()
  {
    Cpe parent = Cpe.sharedInstance();
    parent.clearCopySpace();
    Vector nodesVector;
    CpeNode node;

    // ----- Remove Nodes
    nodesVector = new Vector();
    for (Enumeration e = m_nodes.elements(); e.hasMoreElements(); )
    {
      node = (CpeNode) e.nextElement();
      if (node.m_selected) {
	nodesVector.addElement(node); //copy selected nodes
	parent.cpNodes.addElement(node);
      }
    } //End of preparing vector of selected nodes
    for (Enumeration e = nodesVector.elements(); e.hasMoreElements(); ){
      node = (CpeNode) e.nextElement();
      removeNode(node);
    } //END OF REMOVING SELECTED NODES
    nodesVector = null;

    // ----- Remove Edges
    Vector edgesVector = new Vector(); //Vector of selected edges
    CpeEdge edge ;

    for (Enumeration e1 = m_edges.elements(); e1.hasMoreElements(); ){
      edge = (CpeEdge) e1.nextElement();
      if (edge.m_selected) {
	edgesVector.addElement(edge);
	parent.cpEdges.addElement(edge);
      }
    } /* Making a vector of selected edges */
    for (Enumeration e1 = edgesVector.elements(); e1.hasMoreElements(); ){
      edge = (CpeEdge) e1.nextElement();
      m_edges.removeElement(edge);
    } /* Removing the selected edges */
    edgesVector = null;

    // ----- Remove Text
    CpeText text;
    Vector textVector = new Vector();
    for (Enumeration e1 = m_text.elements(); e1.hasMoreElements(); ){
      text = (CpeText) e1.nextElement();
      if (text.m_selected) {
	textVector.addElement(text);
	parent.cpText.addElement(text);
      }
    } /* Making a vector of selected text to textvector*/
    for (Enumeration e1 = textVector.elements(); e1.hasMoreElements(); ){
      text = (CpeText) e1.nextElement();
      m_text.removeElement(text);
    } /* Removing the selected text */
    textVector = null;
  }

  /**
   * Sets the label of the node with key k. Empty or fixed names are refused, as is a label equal
   * to an existing node key.
   */
  void renameNode(String k, String lbl)
  {
    if( k.equals("") || lbl.equals("")
	|| k.equals(START_STRING) || lbl.equals(START_STRING)
	|| k.equals(FINISH_STRING) || lbl.equals(FINISH_STRING)
	|| k.equals(BEGIN_STRING) || lbl.equals(BEGIN_STRING)
	|| k.equals(END_STRING) || lbl.equals(END_STRING)) return;
    if (locateNode(lbl) != null) return ;
    CpeNode node = null;
    for (Enumeration e = m_nodes.elements(); e.hasMoreElements(); ){
      node = (CpeNode) e.nextElement();
      if (node.m_key.equals(k)){
	node.m_lbl = lbl;
	break;
      }
    }
  }

  /**
   * Like requestLink and requestNewEqual, it acts only when exactly one node is selected and
   * stores it on the panel for the later step.
   */
  public void requestExpansion()
  {
    CpeNode node = getSingleSelectedNode();
    if(node != null){
      m_panel.m_hitNode = node;
      showExpansion(node);
    }
    node = null;
  }

  public void requestLink()
  {
    CpeNode node = getSingleSelectedNode();
    if(node != null){
      m_panel.m_hitNode = node;
      addLink(node, true);
    }
    node = null;
  }

  public void requestNewEqual()
  {
    CpeNode node = getSingleSelectedNode();
    if(node != null){
      m_panel.m_hitNode = node;
      addEqLink(node, true);
    }
    node = null;
  }

  /**
   * No selected node opens the process sheet, one opens the node sheet for it, and more than one
   * only shows a warning.
   */
  public void requestProperties()
  {
    int total = 0;
    CpeNode node = null, theNode = null;
    for (Enumeration e = m_nodes.elements(); e.hasMoreElements(); )
    {
      node = (CpeNode) e.nextElement();
      if (node.m_selected){
	theNode = node;
	total ++;
      }
      if(total > 1){
	JOptionPane.showMessageDialog(
	  Cpe.sharedInstance().getFrame(),
	  "You must select only one node.",
	  "CPE Message", JOptionPane.WARNING_MESSAGE);
	break;
      }
    }
    if(total == 0){
      showProcessPropertyDialog();
    }else if(total == 1){
      m_panel.m_hitNode = theNode;
      showNodePropertyDialog();
    }
  }

  public void requestUp()
  {
    if(!topLevelFlag){
      m_panel.mainPanel.showExpansion(expands, m_panel);
    }
  }

  /**
   * Adds to the current selection every node and text whose rectangle meets the band. An edge also
   * needs the segment test, because its bounding box can meet the band while the line itself
   * misses it.
   */
  void selectingUp(int x, int y)
  {
    m_dimension = m_panel.size();
    Rectangle a = getDrawableRect(m_selectingRect, m_dimension);

    //select Nodes
    CpeNode node = null;
    for (Enumeration e = m_nodes.elements(); e.hasMoreElements(); )
    {
      node = (CpeNode) e.nextElement();
      if (node.m_rect.intersects(a)) node.m_selected = true;
    }

    //select Text
    CpeNode txtNode = null;
    for (Enumeration e1 = m_text.elements(); e1.hasMoreElements(); )
    {
      txtNode = (CpeText) e1.nextElement();
      if (txtNode.m_rect.intersects(a)) txtNode.m_selected = true;
    }

    //select Edges
    CpeEdge edge = null;
    for (Enumeration e2 = m_edges.elements(); e2.hasMoreElements(); )
    {
      edge = (CpeEdge) e2.nextElement();
      if (edge.getRect().intersects(a) && checkEdgeHit(edge, a) )
	edge.m_selected = true;
    }
  }

  /**
   * The tab label defaults to the key until one is set.
   */
  public void setKey(String key)
  {
    this.key = key;
    if(label.equals("")) label = key;
  }

  /**
   * A label that was already set is renamed through mainPanel; actionItem must be set before this
   * is called.
   */
  public void setLabel(String lbl)
  {
    if(!label.equals("")) //not initial typing
      m_panel.mainPanel.renameProcess(m_panel, label, lbl, topLevelFlag);
    actionItem.label = lbl;
    label = lbl;
  }

  /**
   * Does nothing when the style is unchanged; otherwise the fixed nodes of the old style get the
   * key and label of the new one.
   */
  public void setStartFinishFlag(boolean flag)
  {
    String s1 = "", s2 = "", s3 = "", s4 = "";

    if(startFinishFlag == flag) return;
    startFinishFlag = flag;
    if(startFinishFlag){
      s1 = BEGIN_STRING; s2 = END_STRING;
      s3 = START_STRING; s4 = FINISH_STRING;
    } else {
      s1 = START_STRING; s2 = FINISH_STRING;
      s3 = BEGIN_STRING; s4 = END_STRING;
    }
    CpeNode node;
    for(Enumeration e = m_nodes.elements(); e.hasMoreElements(); ){
      node = (CpeNode) e.nextElement();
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

  public void showExpansion(CpeNode node)
  {
    // A node without an expansion only triggers a repaint.
    if(node.hasExpansion){
      m_panel.mainPanel.showExpansion(node, m_panel);
    }
    m_panel.repaint();
  }

  public void showNodePropertyDialog()
  {
    // Each sheet is created on first use, reused afterwards and centered each time it is shown.
    if(m_sheet == null)
      m_sheet = new CpeNodePropertyDialog(m_panel, "Node Property Sheet...");
    m_sheet.setLocation(Cpe.sharedInstance().getCenteringPoint(m_sheet));
    m_sheet.show();
  }

  public void showProcessPropertyDialog()
  {
    if(processSheet == null)
      processSheet =
	new CpeProcPropertyDialog(m_panel, "Process Property Sheet...");
    processSheet.setLocation(Cpe.sharedInstance().getCenteringPoint(processSheet));
    processSheet.show();
  }

  public void updateStatus(String key, Color c)
  {
  }

  /**
   * Paints in layers: background, edge lines, nodes, arrowheads above the nodes, text, then the
   * link being drawn and the rubber band.
   */
  void update(Graphics g)
  {
    Dimension d = m_panel.size();
    g.setColor(m_panel.getBackground());
    g.fillRect(0, 0, d.width, d.height);

    FontMetrics fm = g.getFontMetrics();

    for (Enumeration e1 = m_edges.elements(); e1.hasMoreElements(); )
      ((CpeEdge)e1.nextElement()).draw(g,fm);

    for (Enumeration e1 = m_nodes.elements(); e1.hasMoreElements(); )
      ((CpeNode)e1.nextElement()).draw(g, fm);

    for (Enumeration e1 = m_edges.elements(); e1.hasMoreElements(); )
      ((CpeEdge)e1.nextElement()).drawArrow(g, fm);

    for (Enumeration e1 = m_text.elements(); e1.hasMoreElements(); )
      ((CpeText)e1.nextElement()).draw(g, fm);


    if (m_linkDrawing) {
      g.setColor(m_linkColor);
      // The link is drawn from 10 pixels inside the left edge for a begin point and inside the
      // right edge for an end point, at the node's y.
      if(m_linkBegin)
	g.drawLine(m_panel.m_hitNode.m_rect.x+10, m_panel.m_hitNode.m_y,
		   m_linkToX, m_linkToY);
      else
	g.drawLine((m_panel.m_hitNode.m_rect.x +
		    m_panel.m_hitNode.m_rect.width - 10),
		   m_panel.m_hitNode.m_y, m_linkToX, m_linkToY);
    }

    if (m_selecting) {
      Rectangle a = getDrawableRect(m_selectingRect, d);
      g.setColor(m_linkColor);
      // The outline is drawn one pixel smaller so that it stays within the clipped rectangle.
      g.drawRect(a.x, a.y, a.width - 1, a.height - 1);
    }
    return;
  }

  /**
   * One point of the ordering graph; name collects every node point merged into it, and inDegree
   * counts the before edges and begin-to-end links that must come first.
   */
  class Vertex
  {
    public String name = "";
    public int inDegree = 0;
    Vertex(String st)
    {
      name = st; inDegree = 0;
    }
  }
}
