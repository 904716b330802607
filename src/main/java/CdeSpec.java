/*
 * Gathers a process domain description that arrives as many small attribute calls keyed by string
 * ids, then either loads it into the shared domain editor or prints it as Task Formalism text.
 * Each setter looks its id up in sortElements, creates an item of the expected class on first
 * mention and records one attribute, so the calls may come in any order. sortDeclaration also
 * files items into the types, plans, processes and always tables, and levelContains fills levels.
 * importer turns levels, types and always expressions into CpeDomainPane content, while writeOut
 * prints header, types, always, resources, tasks and schemas in that order. reset empties every
 * table before another description is read.
 */
import java.io.PrintStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class CdeSpec {
    /**
     * Maps a sort key to the SpecTypeItem listing every item declared with that sort; importTypes
     * also adds types that appear only in isa relations.
     */
    Hashtable types = new Hashtable();
    /**
     * Always-constraint items by id; each label becomes one always expression on import and one
     * entry of the always statement on output.
     */
    Hashtable always = new Hashtable();
    /**
     * Plan items by id; these are flagged taskProcess and are written as task blocks.
     */
    Hashtable plans = new Hashtable();
    /**
     * Process items by id; these are written as schema blocks.
     */
    Hashtable processes = new Hashtable();
    /**
     * Items marked as resources by objectIsResource, by id; writeResourceInfo reads only this
     * table.
     */
    Hashtable resources = new Hashtable();
    Hashtable levels = new Hashtable();
    /**
     * Isa relations by entity id, each holding one parent id; kept apart from sortElements, so the
     * same id may also have an item there.
     */
    Hashtable parents = new Hashtable();
    /**
     * Registry of every item by id whatever its kind; callers cast the result to the class they
     * expect, so an id first registered as another class makes that cast throw ClassCastException.
     */
    Hashtable sortElements = new Hashtable();
    /**
     * Set only by writeOut; every write method prints to it and fails with a NullPointerException
     * while it is still null.
     */
    PrintStream stream = null;
    String domainName = "";

    CdeSpec() {
    }

    /**
     * Marks tp as the begin time point of node id; the time point itself is registered as a bare
     * node if unknown, so it exists in the registry. Ordering constraints are later resolved by
     * matching their ends against these begin and end fields.
     */
    public void activityBegin(String id, String tp) {
        SpecNodeItem nNode = null;
        SpecItem ele = null;

        nNode = (SpecNodeItem) sortElements.get(id);

        if (nNode == null) {
            nNode = new SpecNodeItem(id);
            nNode.key = id;
            sortElements.put(id, nNode);
        }

        ele = (SpecItem) sortElements.get(tp);

        if (ele == null) {
            SpecNodeItem newItem = new SpecNodeItem(tp);
            sortElements.put(tp, newItem);
        }

        nNode.beginTimePoint = tp;
    }

    /**
     * Same as activityBegin but records the end time point; a node given both calls spans two
     * distinct points.
     */
    public void activityEnd(String id, String tp) {
        SpecNodeItem nNode = null;
        SpecItem ele = null;

        nNode = (SpecNodeItem) sortElements.get(id);

        if (nNode == null) {
            nNode = new SpecNodeItem(id);
            nNode.key = id;
            sortElements.put(id, nNode);
        }

        ele = (SpecItem) sortElements.get(tp);

        if (ele == null) {
            SpecNodeItem newItem = new SpecNodeItem(tp);
            sortElements.put(tp, newItem);
        }

        nNode.endTimePoint = tp;
    }

    public void activityExpands(String id, String acts) {
    }

    /**
     * The pattern is stored with its quotes; they are stripped on import and output, and a pattern
     * that is blank after stripping makes writeNodes fall back to the node label.
     */
    public void activityPattern(String id, String pat) {
        SpecNodeItem nNode = null;

        nNode = (SpecNodeItem) sortElements.get(id);

        if (nNode == null) {
            nNode = new SpecNodeItem(id);
            nNode.key = id;
            sortElements.put(id, nNode);
        }

        nNode.pattern = pat;
    }

    public void activitySpec(String actKey, String algo) {
    }

    public void activityVariable(String actKey, String varId, int c) {
    }

    /**
     * Annotation coordinates live on the constraint item, which starts at -1 until set; a
     * non-numeric string throws NumberFormatException from Integer.valueOf.
     */
    public void annotationXPos(String key, String sXpos) {
        SpecConstrItem nConstr = null;

        nConstr = (SpecConstrItem) sortElements.get(key);

        if (nConstr == null) {
            nConstr = new SpecConstrItem(key);
            nConstr.key = key;
            sortElements.put(key, nConstr);
        }

        nConstr.xpos = Integer.valueOf(sXpos).intValue();
    }

    public void annotationYPos(String key, String sYpos) {
        SpecConstrItem nConstr = null;

        nConstr = (SpecConstrItem) sortElements.get(key);

        if (nConstr == null) {
            nConstr = new SpecConstrItem(key);
            nConstr.key = key;
            sortElements.put(key, nConstr);
        }

        nConstr.ypos = Integer.valueOf(sYpos).intValue();
    }

    public void comDomainDef(String name) {
        domainName = name;
    }

    public void comIncludeDomain(String domain) {
    }

    public void constrAddedBy(String id, String add) {
    }

    /**
     * The label holds the raw constraint text: ordering constraints are later parsed as
     * relation(tp1,tp2), while input, output, resource and annotation constraints are copied as
     * text.
     */
    public void constrExpression(String id, String expr) {
        SpecConstrItem ele = null;

        ele = (SpecConstrItem) sortElements.get(id);

        if (ele == null) {
            ele = new SpecConstrItem(id);
            sortElements.put(id, ele);
        }

        ele.label = expr;
    }

    /**
     * One parent per id: a later call for the same id overwrites the earlier parent.
     */
    public void entityIsa(String id, String p) {
        SpecEntityItem ele = null;

        ele = (SpecEntityItem) parents.get(id);

        if (ele == null) {
            ele = new SpecEntityItem(id);
            parents.put(id, ele);
        }
        ele.parent = p;
    }

    /**
     * Copies one process item into the action's CpeProcess: process metadata, then variables in
     * position order, then three passes over the activity specification. The first pass adds
     * action nodes, annotations and boundary node keys, the second turns orderings into edges
     * using those keys, and the third copies conditions, effects and resources.
     */
    private void importActionConstraints(SpecProcessItem proc, CpeActionItem act) {
        String before = "";
        String after = "";
        int i = 999;
        int c = 0;
        int counter = 0;
        boolean b = true;
        boolean a = true;
        Vector nodes = new Vector();
        CpeNode actNode = null;
        CpeText nText = null;

        //add expands & other proc stuff to Action
        act.process.expands = proc.expands.replace('\"', ' ').trim();
        act.process.taskProcess = proc.taskProcess;
        act.process.execProcess = proc.execProcess;

        //add variables to act in an ordered fashion
        SpecVarItem vi = null;
        // Finds the smallest variable position (starting from 999, so any lower position wins) and
        // counts the variables.
        for (Enumeration elenum = proc.variables.elements(); elenum.hasMoreElements(); ) {
            vi = (SpecVarItem) elenum.nextElement();
            if (vi.pos < i)
                i = vi.pos;
            c++;
        }

        // Each pass scans every variable and appends those at position i, then moves i up by one
        // until all are placed. Example: positions 3, 1, 2 give i = 1, and passes at 1, 2 and 3
        // append them in that order; equal positions are appended in the same pass in enumeration
        // order.
        while (counter < c) {
            for (Enumeration elenum = proc.variables.elements(); elenum.hasMoreElements(); ) {
                vi = (SpecVarItem) elenum.nextElement();

                if (i == vi.pos) {
                    act.process.variables.addElement(vi.label.replace('\"', ' ').trim());
                    counter++;
                }
            }
            i++;
        }

        if (proc.as != null) {
            //find objects and add them
            for (Enumeration enum1 = proc.as.constraints.elements(); enum1.hasMoreElements(); ) {
                SpecConstrItem constr = (SpecConstrItem) enum1.nextElement();

                // Every included node is kept, boundary nodes too, because the ordering pass must
                // resolve time points of begin, end, start and finish nodes as well as actions.
                if ("include-constraint".equals(constr.type)) {
                    //store all nodes - need begin,end,finish...
                    nodes.addElement(constr.node);
                }

                if ("include-constraint".equals(constr.type) && "action".equals(constr.node.type)) {
                    actNode = new CpeNode(constr.node.key, constr.node.xpos, constr.node.ypos);
                    actNode.setPattern(constr.node.pattern.replace('\"', ' ').trim());
                    // Tildes in node labels become line breaks in the displayed node.
                    actNode.m_lbl = constr.node.label.replace('\"', ' ').replace('\u007E', '\n').trim();
                    //add to action
                    act.process.addNewNode(actNode);
                }

                if ("annotation-constraint".equals(constr.type)) {
                    nText = new CpeText(constr.label.replace('\"', ' ').replace('\u007E', '\n').trim(),
                            constr.xpos, constr.ypos);
                    act.process.m_text.addElement(nText);
                }

                if ("include-constraint".equals(constr.type) && ("begin".equals(constr.node.type) || "end".equals(constr.node.type)))
                    act.process.setStartFinishFlag(false);

                // Boundary nodes already exist in the new process under their type name;
                // changeNodeKey gives each the imported key so orderings that name that key can
                // find it, and the imported position is copied onto it.
                if ("include-constraint".equals(constr.type) && ("begin".equals(constr.node.type) || "start".equals(constr.node.type) || "finish".equals(constr.node.type) || "end".equals(constr.node.type))) {
                    act.process.changeNodeKey(constr.node.type, constr.node.key);
                    actNode = act.process.locateNode(constr.node.key);
                    actNode.m_x = constr.node.xpos;
                    actNode.m_y = constr.node.ypos;
                }
            }

            //add orderings
            for (Enumeration enum2 = proc.as.constraints.elements(); enum2.hasMoreElements(); ) {
                SpecConstrItem constr = (SpecConstrItem) enum2.nextElement();

                if ("ordering-constraint".equals(constr.type)) {
                    int tokenCount = 0;
                    // Tokens are split on parentheses and commas, and the switch has no breaks:
                    // token 0 sets relation, tp1 and tp2, token 1 overwrites tp1 and tp2, token 2
                    // overwrites tp2. Example: "before(t1,t2)" yields relation before, tp1 t1, tp2
                    // t2; with only two tokens tp2 equals tp1.
                    for (StringTokenizer tok = new StringTokenizer(constr.label.replace('\"', ' ').trim(), "(),"); tok.hasMoreElements(); ) {
                        String lab = (String) tok.nextElement();

                        switch (tokenCount) {

                            case 0: // ordering
                                constr.relation = lab;
                            case 1: // tp1
                                constr.tp1 = lab;
                            case 2: // tp2
                                constr.tp2 = lab;
                        }
                        tokenCount++;
                    }

                    //find action/act start/act stop obj names

                    for (Enumeration nodeenum = nodes.elements(); nodeenum.hasMoreElements(); ) {
                        // Each end resolves to the key of the node owning that time point, with b
                        // or a true for a begin point and false for an end point; a begin or start
                        // node matched on its begin point still gives b false. Later nodes in the
                        // list override earlier matches.
                        SpecNodeItem value = (SpecNodeItem) nodeenum.nextElement();

                        if (constr.tp1.equals(value.beginTimePoint)) {
                            before = value.key;
                            b = true;
                            if ("begin".equals(value.type) || "start".equals(value.type))
                                b = false;
                        } else if (constr.tp1.equals(value.endTimePoint)) {
                            before = value.key;
                            b = false;
                        }

                        if (constr.tp2.equals(value.beginTimePoint)) {
                            after = value.key;
                            a = true;
                        } else if (constr.tp2.equals(value.endTimePoint)) {
                            after = value.key;
                            a = false;
                        }
                    }

                    //add to act
                    if ("before".equals(constr.relation)) {
                        // An ordering whose two ends resolve to the same node adds no edge, nor
                        // one the process already has, as its first Start-Finish link. Any
                        // relation other than "before" becomes an equality edge.
                        if (! before.equals(after) && act.process.locateEdge(before, b, after, a) == null)
                            act.process.addEdge(before, b, after, a);
                    } else {
                        if (! before.equals(after))
                            act.process.addEqEdge(before, b, after, a);
                    }
                }
            }
            // With the links made, the boundary nodes get back the keys that removeNode and the
            // link rules look for.
            act.process.changeNodeKey(CpeProcess.START_STRING, CpeProcess.START_STRING);
            act.process.changeNodeKey(CpeProcess.FINISH_STRING, CpeProcess.FINISH_STRING);
            act.process.changeNodeKey(CpeProcess.BEGIN_STRING, CpeProcess.BEGIN_STRING);
            act.process.changeNodeKey(CpeProcess.END_STRING, CpeProcess.END_STRING);

            //add other constraints
            for (Enumeration enum3 = proc.as.constraints.elements(); enum3.hasMoreElements(); ) {
                // Third pass: input, output and resource constraint texts go, unquoted, into
                // preconditions, effects and resources respectively.
                SpecConstrItem constr = (SpecConstrItem) enum3.nextElement();

                if ("input-constraint".equals(constr.type)) {
                    act.process.preconditions.addElement(constr.label.replace('\"', ' ').trim());
                } else if ("output-constraint".equals(constr.type)) {
                    act.process.effects.addElement(constr.label.replace('\"', ' ').trim());
                } else if ("resource-constraint".equals(constr.type)) {
                    act.process.resources.addElement(constr.label.replace('\"', ' ').trim());
                }
            }
        }
        // Runs whether or not the process had an activity specification.
        act.process.removeInitialOrdering();
    }

    /**
     * Adds each process of a level as an action under that level's action node and fills it from
     * its constraints.
     */
    private void importActions(CpeDomainPane d, SpecLevelItem l, DefaultMutableTreeNode levelNode) {
        SpecProcessItem p = null;
        CpeActionItem act = null;
        CpeLevelsItem level = (CpeLevelsItem) levelNode.getUserObject();

        for (Enumeration procs = l.processes.elements(); procs.hasMoreElements(); ) {
            p = (SpecProcessItem) procs.nextElement();
            act = d.addAct(p.label.replace('\"', ' ').trim(), level.getAction(levelNode));
            importActionConstraints(p, act);
        }
    }

    /**
     * Each always item adds one expression to the domain, with quotes stripped.
     */
    private void importAlways(CpeDomainPane d) {
        SpecItem item = null;

        for (Enumeration gets = always.elements(); gets.hasMoreElements(); ) {
            item = (SpecItem) gets.nextElement();
            d.addAlwaysExpression(item.label.replace('\"', ' ').trim());
        }
    }

    private void importLevels(CpeDomainPane d) {
        DefaultMutableTreeNode levelNode = null;
        int i = 0;
        int c = 0;
        int counter = 0;

        // First pass finds the highest level number and counts levels, so the loop below knows
        // where to start and when every level is placed.
        for (Enumeration elenum = levels.elements(); elenum.hasMoreElements(); ) {
            SpecLevelItem level = (SpecLevelItem) elenum.nextElement();
            if (level.number > i)
                i = level.number;
            c++;
        }

        // add levels from the highest number downwards
        while (counter < c) {
            // Example: levels numbered 2 and 0 give a pass at i = 2 adding one level, a pass at i
            // = 1 adding none and a pass at i = 0 adding the other; counter then equals 2 and the
            // loop ends. Levels sharing a number are added in the same pass.
            for (Enumeration elenum = levels.elements(); elenum.hasMoreElements(); ) {
                SpecLevelItem level = (SpecLevelItem) elenum.nextElement();

                if (i == level.number) {
                    levelNode = d.addLevel(level.label);
                    importActions(d, level, levelNode);
                    level.processed = true;
                    counter++;
                }
            }
            i--;
        }

        // Runs after the numbered levels so that unplaced processes land in a level added last.
        importOtherActions(d);
    }

    /**
     * Collects processes and plans never placed in a level under one extra level named New_Level,
     * which is added only when at least one such item exists; processes are added before plans.
     */
    private void importOtherActions(CpeDomainPane d) {
        DefaultMutableTreeNode levelNode = null;
        CpeActionItem act = null;
        CpeLevelsItem level = null;
        int counter = 0;

        for (Enumeration gets = processes.elements(); gets.hasMoreElements(); ) {
            SpecProcessItem item = (SpecProcessItem) gets.nextElement();
            // Only levelContains replaces the initial empty level, so an item that still holds it
            // was never listed in a level.
            if (item.level == "")
                counter++;
        }
        for (Enumeration gets = plans.elements(); gets.hasMoreElements(); ) {
            SpecProcessItem item = (SpecProcessItem) gets.nextElement();
            if (item.level == "")
                counter++;
        }

        if (counter == 0)
            return;

        levelNode = d.addLevel("New_Level");
        level = (CpeLevelsItem) levelNode.getUserObject();

        for (Enumeration gets = processes.elements(); gets.hasMoreElements(); ) {
            SpecProcessItem item = (SpecProcessItem) gets.nextElement();
            if (item.level == "") {
                act = d.addAct(item.label.replace('\"', ' ').trim(), level.getAction(levelNode));
                importActionConstraints(item, act);
            }
        }

        for (Enumeration gets = plans.elements(); gets.hasMoreElements(); ) {
            SpecProcessItem item = (SpecProcessItem) gets.nextElement();
            if (item.level == "") {
                act = d.addAct(item.label.replace('\"', ' ').trim(), level.getAction(levelNode));
                importActionConstraints(item, act);
            }
        }
    }

    private void importTypes(CpeDomainPane d) {
        SpecEntityItem entity = null;
        SpecTypeItem sType = null;

        // A type with no instances has no SORT line, only its isa line, so it is added here.
        for (Enumeration ents = parents.elements(); ents.hasMoreElements(); ) {
            String id = ((SpecEntityItem) ents.nextElement()).id;
            // Example: id "\"cpo-object-truck\"" starts with the 12-character prefix, so
            // substring(12) is truck followed by its closing quote and the type key becomes the
            // quoted name truck.
            if (id.startsWith("\"cpo-object-") && types.get("\"" + id.substring(12)) == null)
                types.put("\"" + id.substring(12), new SpecTypeItem("\"" + id.substring(12)));
        }

        // Root types are the entities whose parent is cpo-activity-relatable-object; each is
        // matched to a type by rebuilding its object id from the unquoted type label, then
        // imported with its subtree under the domain's type root.
        for (Enumeration ents = parents.elements(); ents.hasMoreElements(); ) {
            entity = (SpecEntityItem) ents.nextElement();
            if (entity.parent.equals("\"cpo-activity-relatable-object\"")) {
                for (Enumeration gets = types.elements(); gets.hasMoreElements(); ) {
                    sType = (SpecTypeItem) gets.nextElement();
                    if (entity.id.equals("\"cpo-object-" + sType.label.replace('\"', ' ').trim() + "\""))
                        importTypesSub(d, sType, d.types);
                }
            }
        }
    }

    /**
     * Adds one type under node, then its instances with resource flags and unit details, then
     * recurses depth-first into every type whose isa parent is this type's object id, nesting each
     * under the new type's tree node.
     */
    private void importTypesSub(CpeDomainPane d, SpecTypeItem parent, DefaultMutableTreeNode node) {
        SpecEntityItem entity = null;
        SpecItem item = null;
        SpecUnitItem uitem = null;
        CpeTypeItem newType = null;
        CpeInstanceItem newInst = null;

        newType = d.addType(parent.label.replace('\"', ' ').trim(), node);

        for (Enumeration ps = parent.instances.elements(); ps.hasMoreElements(); ) {
            item = (SpecItem) ps.nextElement();

            newInst = d.addInstance(item.label.replace('\"', ' ').trim(), newType.node);

            newInst.resourceType = item.resourceType;
            newInst.isResource = item.isResource;
            // The instance stores only a unit id; the unit item is resolved here, and an id with
            // no registered unit leaves the instance's unit fields as they were.
            uitem = (SpecUnitItem) sortElements.get(item.unit);
            if (uitem != null) {
                newInst.units = uitem.label.replace('\"', ' ').trim();
                newInst.unitType = uitem.unitType.replace('\"', ' ').trim();
            }

        }

        for (Enumeration ents = parents.elements(); ents.hasMoreElements(); ) {
            entity = (SpecEntityItem) ents.nextElement();
            if (entity.parent.equals("\"cpo-object-" + parent.label.replace('\"', ' ').trim() + "\"")) {
                for (Enumeration gets = types.elements(); gets.hasMoreElements(); ) {
                    SpecTypeItem child = (SpecTypeItem) gets.nextElement();
                    if (entity.id.equals("\"cpo-object-" + child.label.replace('\"', ' ').trim() + "\""))
                        importTypesSub(d, child, newType.node);
                }
            }
        }
    }

    /**
     * Works on the editor's shared domain pane: the root takes domainName as label, then levels
     * with their actions are added before types and always expressions.
     */
    public void importer() {
        CpeDomainPane d = Cpe.sharedInstance().domainPane;
        CpeDomainRoot dr = (CpeDomainRoot) d.top.getUserObject();
        dr.label = domainName;
        // import levels
        importLevels(d);
        // import types
        importTypes(d);
        // import always
        importAlways(d);
    }

    /**
     * Ties an include constraint to the node it includes, creating either one if unknown;
     * writeNodes and importActionConstraints reach nodes only through this link.
     */
    public void includeNode(String key, String nKey) {
        SpecConstrItem ele = null;
        SpecNodeItem node = null;

        ele = (SpecConstrItem) sortElements.get(key);

        if (ele == null) {
            ele = new SpecConstrItem(key);
            sortElements.put(key, ele);
        }

        node = (SpecNodeItem) sortElements.get(nKey);

        if (node == null) {
            node = new SpecNodeItem(nKey);
            node.key = nKey;
            sortElements.put(nKey, node);
        }

        ele.node = node;
    }

    /**
     * A new level goes into both levels and sortElements; the process gets the level id, and
     * calling twice for the same pair appends the process to the level twice.
     */
    public void levelContains(String l, String p) {
        SpecLevelItem level = null;
        SpecProcessItem proc = null;

        level = (SpecLevelItem) sortElements.get(l);

        if (level == null) {
            level = new SpecLevelItem(l);
            levels.put(l, level);
            sortElements.put(l, level);
        }

        proc = (SpecProcessItem) sortElements.get(p);

        if (proc == null) {
            proc = new SpecProcessItem(p);
            sortElements.put(p, proc);
        }
        proc.level = l;
        level.processes.addElement(proc);
    }

    /**
     * Hyphens become underscores and quotes are stripped when stored, unlike most labels, which
     * are cleaned only when used.
     */
    public void levelLabel(String l, String label) {
        SpecLevelItem level = null;

        level = (SpecLevelItem) sortElements.get(l);

        if (level == null) {
            level = new SpecLevelItem(l);
            levels.put(l, level);
            sortElements.put(l, level);
        }

        level.label = label.replace('-', '_').replace('\"', ' ').trim();
    }

    /**
     * The number sets the import order, highest first; non-numeric text throws
     * NumberFormatException.
     */
    public void levelNumber(String level, String num) {
        SpecLevelItem l = null;

        l = (SpecLevelItem) sortElements.get(level);

        if (l == null) {
            l = new SpecLevelItem(level);
            levels.put(level, l);
            sortElements.put(level, l);
        }

        l.number = Integer.valueOf(num).intValue();
    }

    /**
     * Appends the constraint to the specification's list, so call order fixes constraint order,
     * and with it node numbering and output order in writeNodes.
     */
    public void member(String key, String actSpec) {
        SpecActSpecItem nSpec = null;
        SpecConstrItem ele = null;

        nSpec = (SpecActSpecItem) sortElements.get(actSpec);

        if (nSpec == null) {
            nSpec = new SpecActSpecItem(actSpec);
            sortElements.put(actSpec, nSpec);
        }

        ele = (SpecConstrItem) sortElements.get(key);

        if (ele == null) {
            ele = new SpecConstrItem(key);
            sortElements.put(key, ele);
        }

        nSpec.constraints.addElement(ele);
    }

    public void nodeLabel(String key, String l) {
        SpecNodeItem nNode = null;

        nNode = (SpecNodeItem) sortElements.get(key);

        if (nNode == null) {
            nNode = new SpecNodeItem(key);
            nNode.key = key;
            sortElements.put(key, nNode);
        }

        nNode.label = l;
    }

    /**
     * Node positions default to 10 until set; non-numeric text throws NumberFormatException.
     */
    public void nodeXPos(String key, String sXpos) {
        SpecNodeItem nNode = null;

        nNode = (SpecNodeItem) sortElements.get(key);

        if (nNode == null) {
            nNode = new SpecNodeItem(key);
            nNode.key = key;
            sortElements.put(key, nNode);
        }

        nNode.xpos = Integer.valueOf(sXpos).intValue();
    }

    public void nodeYPos(String key, String sYpos) {
        SpecNodeItem nNode = null;

        nNode = (SpecNodeItem) sortElements.get(key);

        if (nNode == null) {
            nNode = new SpecNodeItem(key);
            nNode.key = key;
            sortElements.put(key, nNode);
        }

        nNode.ypos = Integer.valueOf(sYpos).intValue();
    }

    /**
     * Any casing of true counts; only a true value adds the item to resources, and a later false
     * clears the flag but leaves the table entry.
     */
    public void objectIsResource(String id, String b) {
        SpecItem ele = null;

        ele = (SpecItem) sortElements.get(id);

        if (ele == null) {
            ele = new SpecItem(id);
            sortElements.put(id, ele);
        }

        boolean c = "true".equals(b.toLowerCase());
        ele.isResource = c;

        if (c)
            resources.put(id, ele);
    }

    public void objectName(String id, String l) {
        SpecItem ele = null;

        ele = (SpecItem) sortElements.get(id);

        if (ele == null) {
            ele = new SpecItem(id);
            sortElements.put(id, ele);
        }

        ele.label = l;
    }

    /**
     * The resource type is stored unquoted, so writeResourceInfo prints it as is.
     */
    public void objectResourceType(String id, String r) {
        SpecItem ele = null;

        ele = (SpecItem) sortElements.get(id);

        if (ele == null) {
            ele = new SpecItem(id);
            sortElements.put(id, ele);
        }

        ele.resourceType = r.replace('\"', ' ').trim();
    }

    /**
     * Stores a unit id, resolved in sortElements to a SpecUnitItem when importing or writing
     * resource units.
     */
    public void objectUnit(String id, String u) {
        SpecItem ele = null;

        ele = (SpecItem) sortElements.get(id);

        if (ele == null) {
            ele = new SpecItem(id);
            sortElements.put(id, ele);
        }

        ele.unit = u;
    }

    /**
     * Stored raw; writers skip it when it is empty or only a pair of quotes.
     */
    public void processExpands(String key, String acts) {
        SpecProcessItem proc = null;

        proc = (SpecProcessItem) sortElements.get(key);

        if (proc == null) {
            proc = new SpecProcessItem(key);
            sortElements.put(key, proc);
        }
        proc.expands = acts;
    }

    public void processFinish(String id, String finish) {
    }

    /**
     * Any casing of true sets the flag; everything else clears it.
     */
    public void processIsExec(String id, String b) {
        SpecProcessItem proc = null;

        proc = (SpecProcessItem) sortElements.get(id);

        if (proc == null) {
            proc = new SpecProcessItem(id);
            sortElements.put(id, proc);
        }

        proc.execProcess = "true".equals(b.toLowerCase());
    }

    /**
     * Hyphens in process labels become underscores so the name can be written as a task or schema
     * name.
     */
    public void processLabel(String id, String n) {
        SpecItem ele = null;

        ele = (SpecProcessItem) sortElements.get(id);

        if (ele == null) {
            ele = new SpecProcessItem(id);
            sortElements.put(id, ele);
        }

        ele.label = n.replace('-', '_');
    }

    /**
     * Links a process to the activity specification whose constraints describe its network;
     * without it import and output emit no nodes for that process.
     */
    public void processSpec(String id, String specId) {
        SpecProcessItem pr = null;
        SpecActSpecItem sa = null;

        pr = (SpecProcessItem) sortElements.get(id);

        if (pr == null) {
            pr = new SpecProcessItem(id);
            sortElements.put(id, pr);
        }

        sa = (SpecActSpecItem) sortElements.get(specId);

        if (sa == null) {
            sa = new SpecActSpecItem(specId);
            sortElements.put(specId, sa);
        }

        pr.as = sa;
    }

    public void processStart(String id, String start) {
    }

    /**
     * The position orders variables on import only; a variable id is shared, so giving it again
     * updates its position and appends it once more.
     */
    public void processVariable(String actKey, String varId, int pos) {
        SpecProcessItem process = null;
        SpecVarItem variable = null;

        process = (SpecProcessItem) sortElements.get(actKey);

        if (process == null) {
            process = new SpecProcessItem(actKey);
            sortElements.put(actKey, process);
        }

        variable = (SpecVarItem) sortElements.get(varId);

        if (variable == null) {
            variable = new SpecVarItem(varId);
            sortElements.put(varId, variable);
        }

        variable.pos = pos;

        process.variables.addElement(variable);
    }

    /**
     * Replaces the first occurrence of strTarget by comparing rolling hashes of each window with
     * the target's hash, returning strBase unchanged when the target is longer or no hash matches.
     * Example: replaceKey("p(n1)", "n1", "3") slides a 2-character window from offset 0 to offset
     * 2, where the hashes agree, and returns "p(3)".
     */
    public String replaceKey(String strBase, String strTarget, String strSubst) {
        // a straight-forward Rabin-Karp search-and-replace
        char[] base = strBase.toCharArray();
        char[] target = strTarget.toCharArray();
        int M = target.length;
        int N = base.length;

        // The base 32 matches the shifts by 5 used when hashing.
        int R = 0x20;

        long RM = 1;

        long q;
        long pHash = 0;
        long tHash = 0;

        // modulus of the rolling hash
        long MOD = 2113929255;

        if (N < M)
            return strBase;

        // Precompute R^(m-1) % MOD
        for (int i = 1; i <= M - 1; i++)
            RM = (R * RM) % MOD;

        // initial hashes
        for (int j = 0; j < M; j++) {
            pHash = ((pHash << 5) + target[j]) % MOD;
            tHash = ((tHash << 5) + base[j]) % MOD;
        }

        // match test
        int i = 0;
        // Drops the leading character weighted by RM, shifts by 5 and adds the next character; MOD
        // shifted by 5 is added first so the difference stays non-negative before the remainder.
        // Windows from 0 through N - M are tried.
        while (pHash != tHash && i < N - M) {
            tHash = (((tHash + (MOD << 5) - base[i] * RM % MOD) % MOD << 5) + base[i + M]) % MOD;
            i++;
        }
        if (pHash != tHash) {
            q = -1;   // no match
            return strBase;
        }
        else {
            q = i;  // matches at offset i
            return strBase.substring(0, i) + strSubst + strBase.substring(i + M);
        }


    }

    /**
     * Fresh tables drop every item of the previous description; the stream is cleared too, so
     * writeOut must supply a new one.
     */
    public void reset() {
        types = new Hashtable();
        always = new Hashtable();
        plans = new Hashtable();
        processes = new Hashtable();
        resources = new Hashtable();
        levels = new Hashtable();
        parents = new Hashtable();
        sortElements = new Hashtable();
        stream = null;
        domainName = "";
    }

    /**
     * The declaration key picks the item class (process for plan and process, node for action and
     * the four boundary kinds, and so on) and becomes the item's type. A type declaration files
     * the item under types by key; otherwise always constraints, plans and processes go to their
     * own tables. An item created earlier by a setter keeps its class whatever the key.
     */
    public void sortDeclaration(String key, String varId, boolean isTypeDec) {

        SpecItem ele = null;
        SpecTypeItem temp = null;

        ele = (SpecItem) sortElements.get(varId);

        if (ele == null) {
            if ("always-constraint".equals(key)) {
                ele = new SpecItem(varId);
            } else if ("plan".equals(key)) {
                ele = new SpecProcessItem(varId);
            } else if ("action".equals(key)) {
                ele = new SpecNodeItem(varId);
                ((SpecNodeItem) ele).key = varId;
            } else if ("unit".equals(key)) {
                ele = new SpecUnitItem(varId);
            } else if ("entity-variable".equals(key)) {
                ele = new SpecVarItem(varId);
            } else if ("start".equals(key)) {
                ele = new SpecNodeItem(varId);
            } else if ("finish".equals(key)) {
                ele = new SpecNodeItem(varId);
            } else if ("begin".equals(key)) {
                ele = new SpecNodeItem(varId);
            } else if ("end".equals(key)) {
                ele = new SpecNodeItem(varId);
            } else if ("process".equals(key)) {
                ele = new SpecProcessItem(varId);
            } else if ("activity-specification".equals(key)) {
                ele = new SpecActSpecItem(varId);
            } else if ("include-constraint".equals(key)) {
                ele = new SpecConstrItem(varId);
            } else if ("ordering-constraint".equals(key)) {
                ele = new SpecConstrItem(varId);
            } else {
                ele = new SpecItem(varId);
            }
            sortElements.put(varId, ele);
        }
        ele.type = key;
        if (isTypeDec) {
            temp = (SpecTypeItem) types.get(key);
            if (temp != null) {
                temp.instances.addElement(ele);
            } else {
                SpecTypeItem tempItem = new SpecTypeItem(key);
                tempItem.instances.addElement(ele);
                types.put(key, tempItem);
            }
        }
        else if ("always-constraint".equals(key)) {
            always.put(varId, ele);
        } else if ("plan".equals(key)) {
            plans.put(varId, ele);
            ((SpecProcessItem) ele).taskProcess = true;
        } else if ("process".equals(key)) {
            processes.put(varId, ele);
            ((SpecProcessItem) ele).taskProcess = false;
        }
    }

    /**
     * Reports to standard error and records nothing.
     */
    public void sortRangeDeclaration(String key, String varId, boolean isTypeDec) {
        System.err.println("Range expressions not currently supported!");
    }

    /**
     * Start and finish nodes are single instants, so both time point fields get the same point and
     * an ordering can match either.
     */
    public void tpFinish(String id, String tp) {
        SpecNodeItem nNode = null;
        SpecItem ele = null;

        nNode = (SpecNodeItem) sortElements.get(id);

        if (nNode == null) {
            nNode = new SpecNodeItem(id);
            nNode.key = id;
            sortElements.put(id, nNode);
        }

        ele = (SpecItem) sortElements.get(tp);

        if (ele == null) {
            SpecNodeItem newItem = new SpecNodeItem(tp);
            sortElements.put(tp, newItem);
        }

        nNode.beginTimePoint = tp;
        nNode.endTimePoint = tp;
    }

    public void tpStart(String id, String tp) {
        SpecNodeItem nNode = null;
        SpecItem ele = null;

        nNode = (SpecNodeItem) sortElements.get(id);

        if (nNode == null) {
            nNode = new SpecNodeItem(id);
            nNode.key = id;
            sortElements.put(id, nNode);
        }

        ele = (SpecItem) sortElements.get(tp);

        if (ele == null) {
            SpecNodeItem newItem = new SpecNodeItem(tp);
            sortElements.put(tp, newItem);
        }

        nNode.beginTimePoint = tp;
        nNode.endTimePoint = tp;
    }

    /**
     * The label is what writeResourceInfo prints as the unit name.
     */
    public void unitLabel(String id, String l) {
        SpecItem ele = null;

        ele = (SpecUnitItem) sortElements.get(id);

        if (ele == null) {
            ele = new SpecUnitItem(id);
            sortElements.put(id, ele);
        }
        ele.label = l;
    }

    public void unitType(String id, String t) {
        SpecUnitItem ele = null;

        ele = (SpecUnitItem) sortElements.get(id);

        if (ele == null) {
            ele = new SpecUnitItem(id);
            sortElements.put(id, ele);
        }

        ele.unitType = t;
    }

    public void varLabel(String id, String l) {
        SpecItem ele = null;

        ele = (SpecVarItem) sortElements.get(id);

        if (ele == null) {
            ele = new SpecVarItem(id);
            sortElements.put(id, ele);
        }
        ele.label = l;
    }

    /**
     * Example: two constraints a and b print "always a," then b indented under it and ended with
     * ";", then a blank line; with none only the blank line is printed.
     */
    private void writeAlways() { // write the always constraints
        SpecItem item;
        String line = "always ";

        int i = 0;
        for (Enumeration gets = always.elements(); gets.hasMoreElements(); ) {
            item = (SpecItem) gets.nextElement();
            if (i == 0)
                line = line + item.label.replace('\"', ' ').trim();
            else
                line = "       " + item.label.replace('\"', ' ').trim();

            if (gets.hasMoreElements())
                line = line + ",";
            else
                line = line + ";";
            stream.println(line);
            i++;
        }
        stream.println("");
    }

    /**
     * count is the number of input constraints, taken by writeNodes, so the last one ends with
     * ";". In each condition the first occurrence of each included node's id is replaced by the
     * number writeNodes assigned, which is why this runs after numbering.
     */
    private void writeConditions(int count, SpecActSpecItem item, Vector nodes) {
        String temp = "";
        int i = 1;
        String s = "";
        SpecNodeItem n = null;

        if (count == 0)
            return;

        for (Enumeration enum1 = item.constraints.elements(); enum1.hasMoreElements(); ) {
            SpecConstrItem constr = (SpecConstrItem) enum1.nextElement();
            if ("input-constraint".equals(constr.type)) {
                if (i == 1)
                    s = "  conditions ";
                else
                    s = "             ";
                String s2 = constr.label.replace('\"', ' ').trim();
                for (Enumeration nodeenum = nodes.elements(); nodeenum.hasMoreElements(); ) {
                    n = (SpecNodeItem) nodeenum.nextElement();
                    s2 = replaceKey(s2, n.id, new Integer(n.assignedNumber).toString());
                }
                temp = s + s2;

                if (count > i)
                    temp = temp + ",";
                else
                    temp = temp + ";";
                stream.println(temp);
                i++;
            }
        }
    }

    /**
     * Same layout as writeConditions, for output constraints under only_use_for_effects, with no
     * id substitution.
     */
    private void writeEffects(int count, SpecActSpecItem item) {
        String temp = "";
        int i = 1;

        String s = "";

        if (count == 0)
            return;

        for (Enumeration enum1 = item.constraints.elements(); enum1.hasMoreElements(); ) {
            SpecConstrItem constr = (SpecConstrItem) enum1.nextElement();
            if ("output-constraint".equals(constr.type)) {
                if (i == 1)
                    s = "  only_use_for_effects ";
                else
                    s = "                       ";
                temp = s + constr.label.replace('\"', ' ').trim();

                if (count > i)
                    temp = temp + ",";
                else
                    temp = temp + ";";
                stream.println(temp);
                i++;
            }
        }
    }

    /**
     * Public, but it prints to stream, which only writeOut sets.
     */
    public void writeHeader() {
        stream.println(";;; Domain: " + domainName);
        stream.println("");
        stream.println(";;; Common Process Translator CPL<-->TF v2.3");
        stream.println(";;; Author: Alex Sample, Dept. AI, Example University");
        stream.println(";;; Task Formalism generated on: " + new Date());
        stream.println("");
    }

    /**
     * Prints the network of one activity specification: numbered nodes, then a single orderings
     * line, then conditions, effects and resources. A first pass counts each kind so the last
     * entry of each list can end with ";".
     */
    private void writeNodes(SpecActSpecItem item) { //write a complete task network
        int i = 0;
        String temp = "";
        int j = 1;
        int count = 0;
        int countC = 0;
        int countT = 0;
        int countO = 0;
        int countI = 0;
        int countR = 0;
        int x = 1;
        Vector nodes = new Vector();

        //count conditions and nodes
        for (Enumeration enum1 = item.constraints.elements(); enum1.hasMoreElements(); ) {
            SpecConstrItem constr = (SpecConstrItem) enum1.nextElement();
            if ("include-constraint".equals(constr.type) &&
                    ("start".equals(constr.node.type) || "finish".equals(constr.node.type) || "action".equals(constr.node.type))) {
                count++;
                if ("start".equals(constr.node.type))
                    countT++;
            }
            if ("ordering-constraint".equals(constr.type)) {
                countC++;
            }
            if ("input-constraint".equals(constr.type)) {
                countI++;
            }
            if ("output-constraint".equals(constr.type)) {
                countO++;
            }
            if ("resource-constraint".equals(constr.type)) {
                countR++;
            }
        }
        // Numbers 1 and 2 are kept for start and finish, so actions count from 3 when a start node
        // exists and from 1 otherwise. Example: action A, start, action B, finish numbers A 3,
        // start 1, B 4, finish 2, printed in that order.
        if (countT > 0)
            x = 3;

        for (Enumeration enum1 = item.constraints.elements(); enum1.hasMoreElements(); ) {
            SpecConstrItem constr = (SpecConstrItem) enum1.nextElement();

            // Every included node is kept so orderings and conditions can look up time points and
            // numbers, begin and end nodes too.
            if ("include-constraint".equals(constr.type)) {
                nodes.addElement(constr.node);
            }

            if ("include-constraint".equals(constr.type) && ("start".equals(constr.node.type) || "finish".equals(constr.node.type) || "action".equals(constr.node.type))) {
                //set node numbers
                if ("start".equals(constr.node.type.toLowerCase()))
                    constr.node.assignedNumber = 1;
                else if ("finish".equals(constr.node.type.toLowerCase()))
                    constr.node.assignedNumber = 2;
                else
                    constr.node.assignedNumber = x++;

                //write nodes
                if (j == 1)
                    temp = "  nodes ";
                else
                    temp = "        ";
                temp = temp + constr.node.assignedNumber + " ";
                if ("action".equals(constr.node.type)) {
                    temp = temp + "action {";
                    // An action prints its pattern inside braces, or its lowercased label when the
                    // pattern is blank once quotes are gone.
                    if ("".equals(constr.node.pattern.replace('\"', ' ').trim()))
                        temp = temp + constr.node.label.replace('\"', ' ').trim().toLowerCase();
                    else
                        temp = temp + constr.node.pattern.replace('\"', ' ').trim();
                } else
                    temp = temp + constr.node.label.replace('\"', ' ').trim().toLowerCase();

                if ("action".equals(constr.node.type))
                    temp = temp + "}";

                if (count > j)
                    temp = temp + ",";
                else
                    temp = temp + ";";
                stream.println(temp);
                j++;
            }
        }

        String tp1 = "";
        String tp2 = "";

        // write orderings
        temp = "  orderings ";
        j = 1;

        for (Enumeration enum1 = item.constraints.elements(); enum1.hasMoreElements(); ) {
            SpecConstrItem constr = (SpecConstrItem) enum1.nextElement();

            if ("ordering-constraint".equals(constr.type)) {
                i = 0;
                tp1 = "";
                tp2 = "";
                // Same break-less token parse as on import: relation, tp1, tp2 come from the first
                // three tokens.
                for (StringTokenizer tok = new StringTokenizer(constr.label.replace('\"', ' ').trim(), "(),"); tok.hasMoreElements(); ) {
                    String lab = (String) tok.nextElement();

                    switch (i) {

                        case 0: // ordering
                            constr.relation = lab;
                        case 1: // tp1
                            constr.tp1 = lab;
                        case 2: // tp2
                            constr.tp2 = lab;
                    }
                    i++;
                }

                //find action/act start/act stop obj names
                int isTimeINT = 0;
                for (Enumeration nodeenum = nodes.elements(); nodeenum.hasMoreElements(); ) {
                    SpecNodeItem value = (SpecNodeItem) nodeenum.nextElement();
                    if (("end".equals(value.type) || "begin".equals(value.type)) &&
                            (constr.tp1.equals(value.beginTimePoint) ||
                                    constr.tp2.equals(value.beginTimePoint))) {
                        isTimeINT = 1;
                    }

                    if ("finish".equals(value.type)) {
                        if (constr.tp1.equals(value.beginTimePoint))
                            tp1 = "begin_of " + value.assignedNumber;
                        if (constr.tp2.equals(value.beginTimePoint))
                            tp2 = "begin_of " + value.assignedNumber;
                    } else if ("start".equals(value.type)) {
                        if (constr.tp1.equals(value.beginTimePoint))
                            tp1 = "end_of " + value.assignedNumber;
                        if (constr.tp2.equals(value.beginTimePoint))
                            tp2 = "end_of " + value.assignedNumber;
                    } else {
                        if (constr.tp1.equals(value.beginTimePoint))
                            tp1 = "begin_of " + value.assignedNumber;
                        else if (constr.tp1.equals(value.endTimePoint))
                            tp1 = "end_of " + value.assignedNumber;
                        if (constr.tp2.equals(value.beginTimePoint))
                            tp2 = "begin_of " + value.assignedNumber;
                        else if (constr.tp2.equals(value.endTimePoint))
                            tp2 = "end_of " + value.assignedNumber;
                    }
                }

                // Only before relations are printed, all joined with commas on the one orderings
                // line; the line is printed only when at least one was added.
                if (isTimeINT == 0) {
                    if ("before".equals(constr.relation)) {
                        if (j != 1)
                            temp = temp + ", ";
                        temp = temp + tp1 + " ---> " + tp2;
                        j++;
                    }
                }
            }
        }
        if (j > 1) {
            temp = temp + ";";
            stream.println(temp);
        }
        writeConditions(countI, item, nodes);
        writeEffects(countO, item);
        writeResources(countR, item);
        stream.println("");
    }

    /**
     * The stream is kept in the field for every later write call; sections follow the fixed order
     * listed below.
     */
    public void writeOut(PrintStream stream) {
        this.stream = stream;
        writeHeader();
        // write the types
        writeTypes();
        // write the always statements
        writeAlways();
        // write the resources
        writeResourceInfo();
        // write the tasks
        writeTasks();
        // write the processes/schemas
        writeSchemas();

    }

    /**
     * The first pass counts resources (i) and resources whose unit id resolves (j); the second
     * prints one resource_units entry per resolved unit, ending the j-th with ";". Example: three
     * resources, two with known units, give two unit lines, the second ending with ";".
     */
    private void writeResourceInfo() {
        SpecItem item = null;
        SpecUnitItem temp = null;
        int i = 0;
        int j = 0;
        int k = 1;

        for (Enumeration resourceenum = resources.elements(); resourceenum.hasMoreElements(); ) {
            item = (SpecItem) resourceenum.nextElement();
            i++;
            if (! "".equals(item.unit)) {
                temp = (SpecUnitItem) sortElements.get(item.unit);
                if (temp != null)
                    j++;
            }
        }

        String temp2 = "";
        for (Enumeration resourceenum = resources.elements(); resourceenum.hasMoreElements(); ) {
            item = (SpecItem) resourceenum.nextElement();
            if (! "".equals(item.unit)) {
                temp = (SpecUnitItem) sortElements.get(item.unit);
                if (temp != null) {
                    if (k == 1)
                        temp2 = "resource_units ";
                    else
                        temp2 = "               ";
                    temp2 = temp2 + temp.label.replace('\"', ' ').trim() + " = " + temp.unitType.replace('\"', ' ').trim();
                    if (j > k)
                        temp2 = temp2 + ",";
                    else
                        temp2 = temp2 + ";";
                    stream.println(temp2);
                    k++;
                }
            }
        }
        // j becomes a 1-based position in the resource_types list, so the i-th entry ends with
        // ";"; the header appears only when some resource exists.
        j = 1;
        temp2 = "";
        if (i > 0) {
            stream.println("");
            stream.println("resource_types");
        }
        for (Enumeration resourceenum = resources.elements(); resourceenum.hasMoreElements(); ) {
            item = (SpecItem) resourceenum.nextElement();
            temp = null;
            if (! "".equals(item.unit))
                temp = (SpecUnitItem) sortElements.get(item.unit);
            temp2 = "  " + item.resourceType + " {resource " + item.label.replace('\"', ' ').trim() + "}";
            if (temp != null) { // check for unit
                temp2 = temp2 + " = " + temp.label.replace('\"', ' ').trim();
            }
            if (i > j)
                temp2 = temp2 + ",";
            else
                temp2 = temp2 + ";";
            stream.println(temp2);
            j++;
        }
        stream.println("");
    }

    private void writeResources(int count, SpecActSpecItem item) {
        String temp = "";
        int i = 1;

        String s = "";

        if (count == 0)
            return;

        for (Enumeration enum1 = item.constraints.elements(); enum1.hasMoreElements(); ) {
            SpecConstrItem constr = (SpecConstrItem) enum1.nextElement();
            if ("resource-constraint".equals(constr.type)) {
                if (i == 1)
                    s = "  resources ";
                else
                    s = "            ";
                temp = s + constr.label.replace('\"', ' ').trim();

                if (count > i)
                    temp = temp + ",";
                else
                    temp = temp + ";";
                stream.println(temp);
                i++;
            }
        }
    }

    /**
     * One schema block per process; Hashtable enumeration order, not declaration order, sets the
     * block order.
     */
    private void writeSchemas() {
        SpecProcessItem p = null;
        String s = "schema ";

        for (Enumeration enum1 = processes.elements(); enum1.hasMoreElements(); ) {
            p = (SpecProcessItem) enum1.nextElement();
            stream.println(s + p.label.replace(' ', '_').replace('\"', ' ').trim() + ";");
            // write the variable declarations
            writeVariables(p);
            // write the expands statement
            if (! (p.expands.equals("\"\"") || p.expands.equals("")))
                stream.println("  expands {" + p.expands.replace('\"', ' ').trim() + "};");
            // write the nodes and conditions and resources etc etc etc
            if (p.as != null)
                writeNodes(p.as);

            stream.println("end_schema;");
            stream.println("");
        }
    }

    /**
     * One task block per plan, with the same layout as a schema, followed by an extra blank line
     * after all tasks.
     */
    private void writeTasks() {
        SpecProcessItem p = null;
        String s = "task ";

        for (Enumeration enum1 = plans.elements(); enum1.hasMoreElements(); ) {
            p = (SpecProcessItem) enum1.nextElement();
            stream.println(s + p.label.replace(' ', '_').replace('\"', ' ').trim() + ";");
            // write the variable declarations
            writeVariables(p);
            // write the expands statement
            if (! (p.expands.equals("\"\"") || p.expands.equals("")))
                stream.println("  expands {" + p.expands.replace('\"', ' ').trim() + "};");
            // write the nodes and conditions and resources etc etc etc
            if (p.as != null)
                writeNodes(p.as);
            stream.println("end_task;");
            stream.println("");
        }
        stream.println("");
    }

    /**
     * Example: a type truck with instances t1 and t2 prints "types truck = ( t1 t2)", each
     * instance preceded by a space; later types are indented, and the last ends with ";". i only
     * tells the first line apart.
     */
    private void writeTypes() {
        SpecTypeItem item = null;
        SpecItem temp = null;
        String line = "types ";

        int i = 0;
        for (Enumeration gets = types.elements(); gets.hasMoreElements(); ) {
            item = (SpecTypeItem) gets.nextElement();
            if (i == 0)
                line = line + item.label.replace('\"', ' ').trim() + " = (";
            else
                line = "      " + item.label.replace('\"', ' ').trim() + " = (";
            for (Enumeration gets2 = item.instances.elements(); gets2.hasMoreElements(); ) {
                temp = (SpecItem) gets2.nextElement();
                line = line + " " + temp.label.replace('\"', ' ').trim();
                i++;
            }
            line = line + ")";
            if (gets.hasMoreElements())
                line = line + ",";
            else
                line = line + ";";
            stream.println(line);
            i++;
        }
        stream.println("");
    }

    /**
     * Variables print in the order processVariable appended them, not sorted by position as on
     * import.
     */
    private void writeVariables(SpecProcessItem item) { // print out all the variables

        //write the variable declarations

        for (Enumeration gets = item.variables.elements(); gets.hasMoreElements(); ) {
            SpecItem temp = (SpecVarItem) gets.nextElement();
            stream.println("  " + temp.label.replace('\"', ' ').trim() + ";");
        }
    }

    /**
     * Not a SpecItem, so never in sortElements; the label is the sort key it was filed under, and
     * instances holds the items declared with that sort.
     */
    class SpecTypeItem {
        public String label = "";
        public Vector instances = new Vector();

        SpecTypeItem(String L) {
            label = L;
        }
    }

    /**
     * Holds one isa relation; parent is the parent's id.
     */
    class SpecEntityItem extends SpecItem {
        public String parent = "";

        SpecEntityItem(String id) {
            super(id);
        }
    }

    /**
     * Shared by plans and processes: taskProcess tells them apart, level is set by levelContains,
     * and as links the activity specification.
     */
    class SpecProcessItem extends SpecItem {
        public Vector variables = new Vector();
        public String expands = "";
        public String level = "";
        public SpecActSpecItem as = null;
        public boolean taskProcess = false;
        public boolean execProcess = false;


        SpecProcessItem(String id) {
            super(id);
        }
    }

    /**
     * processes keeps levelContains order; number sets import order.
     */
    class SpecLevelItem extends SpecItem {
        public Vector processes = new Vector();
        public int number = 0;
        public boolean processed = false;

        SpecLevelItem(String id) {
            super(id);
        }
    }

    /**
     * constraints keeps the order of member calls.
     */
    class SpecActSpecItem extends SpecItem {
        public Vector constraints = new Vector();

        SpecActSpecItem(String id) {
            super(id);
        }
    }

    /**
     * relation, tp1 and tp2 are filled while parsing an ordering label on import or output; node
     * is set by includeNode; positions stay -1 until an annotation call sets them.
     */
    class SpecConstrItem extends SpecItem {
        SpecNodeItem node = null;
        String tp1 = "", tp2 = "";
        String relation = "";
        int xpos = -1;
        int ypos = -1;
        String key = "";

        SpecConstrItem(String id) {
            super(id);
        }
    }

    /**
     * Time points come from the activity and tp calls; assignedNumber is set by writeNodes and
     * read by writeConditions, and stays 0 for nodes it does not number.
     */
    class SpecNodeItem extends SpecItem {
        public String pattern = "";
        public String key = "";
        public String beginTimePoint = "";
        public String endTimePoint = "";
        public int xpos = 10;
        public int ypos = 10;
        int assignedNumber = 0;

        SpecNodeItem(String id) {
            super(id);
        }
    }

    /**
     * unitType is the value printed after "=" in resource_units.
     */
    class SpecUnitItem extends SpecItem {
        public String unitType = "";

        SpecUnitItem(String id) {
            super(id);
        }
    }

    /**
     * pos orders the variable among its process's variables on import.
     */
    class SpecVarItem extends SpecItem {
        public int pos = 0;

        SpecVarItem(String id) {
            super(id);
        }
    }
}
