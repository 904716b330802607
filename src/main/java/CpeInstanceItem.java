/*
 * Tree item for an instance that keeps a resource flag, resource type, units and unit type beside
 * its inherited label and key. Its popup offers Delete and Properties, and each menu item reports
 * to the CpeDomainPane. editProperties edits the fields in an option dialog. writeOut emits them
 * to an FtpModule as function and relation lines without visiting child nodes.
 */
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Item for an instance
 */

public class CpeInstanceItem extends CpeTreeItem {

    boolean isResource = false;
    String resourceType = "";
    String units = "";
    String unitType = "";

    public DefaultMutableTreeNode node = null;

    CpeInstanceItem(String txt)
    {
        super(txt);
    }

    /**
     * Creates the popup menu for this item
     */
    public JPopupMenu createPopup(CpeDomainPane pane)
    {
        // Parallel arrays: the caption at each index gets the action command at the same index,
        // and "-" yields a separator.
        String captions[] = {"Delete","-","Properties"};
        String actions[] = {"delete","-","propinst"};
        JPopupMenu popup = new JPopupMenu();

        // The bound 2 must equal the arrays' last index. Adding an entry means changing both
        // arrays and this bound.
        for (int x=0;x<=2;x++)
        {
            if (captions[x].equals("-"))
                popup.addSeparator();
            else
            {
                JMenuItem menuitem = new JMenuItem(captions[x]);
                menuitem.setActionCommand(actions[x]);
                menuitem.addActionListener(pane);
                popup.add(menuitem);
            }
        }
        return popup;
    }

    public void editProperties()
    {
        // Labels and editors alternate, and the read-back below depends on these exact positions.
        // For example, items[4] is the resource type field and items[2] is the checkbox.
        Object items[] =
        {
            "Instance label:",  new JTextField(this.label),
            new JCheckBox("Resource", isResource),
            "Resource Type:", new JTextField(this.resourceType),
            "Units:", new JTextField(this.units),
            "Unit Type:", new JTextField(this.unitType)
        };
        ((JTextField)items[1]).setFont(Cpe.sharedInstance().defaultFont);
        ((JTextField)items[4]).setFont(Cpe.sharedInstance().defaultFont);
        ((JTextField)items[6]).setFont(Cpe.sharedInstance().defaultFont);
        ((JTextField)items[8]).setFont(Cpe.sharedInstance().defaultFont);

        String buttons[] = {"OK"};

        // The result is ignored, so closing the box and pressing OK both store the edited values.
        JOptionPane.showOptionDialog(Cpe.sharedInstance().getFrame(),
            items, "Property Sheet...",JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, buttons, buttons[0]);

        this.label = ((JTextField)items[1]).getText();
        this.isResource = ((JCheckBox)items[2]).isSelected();
        this.resourceType = ((JTextField)items[4]).getText();
        this.units = ((JTextField)items[6]).getText();
        this.unitType = ((JTextField)items[8]).getText();
    }

    /**
     * Writes out the instance properties to the remote file
     * Does not call the Child node
     */

    public void writeOut(FtpModule ftp, DefaultMutableTreeNode parent)
    {
        // Written for every instance, as the literal true or false, unlike the optional lines
        // below.
        ftp.writeFunction("object.is-resource",this.key,this.isResource?"true":"false");
        // An empty resource type writes no resource-type line at all.
        if ( ! "".equals(this.resourceType))
            ftp.writeFunctionStr("object.resource-type",this.key,this.resourceType);
        if ( ! "".equals(this.units))
        {
            // The unit key is the instance key with "u" appended, so key i3 gives unit i3u. That
            // key is recorded in cpo_unit, labelled, and then related back to i3.
            ftp.cpo_unit.addElement(this.key + "u");
            ftp.writeFunctionStr("unit.label",this.key + "u",this.units);
            ftp.write2Relation("object.unit",this.key,this.key + "u");
            // unit.type uses the same "u" key, so it is written only with the units.
            if ( ! "".equals(this.unitType))
                ftp.writeFunctionStr("unit.type",this.key + "u",this.unitType);
        }
    }
}
