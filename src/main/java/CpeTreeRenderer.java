/*
 * Draws each domain tree row as a label with a fixed font, a fixed 150 by 20 size and an icon
 * chosen from the leaf and expanded state. One label instance is reused for every row.
 * getTreeCellRendererComponent sets it up and records whether the row is selected. paint then uses
 * that flag to fill the background behind the text before the label draws itself.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class CpeTreeRenderer extends JLabel implements TreeCellRenderer {
    
    protected static Font defaultFont;
    protected static ImageIcon collapsedIcon;
    protected static ImageIcon expandedIcon;
    protected static ImageIcon domainIcon;
    protected static ImageIcon leafIcon;
    protected static final Color SelectedBackgroundColor = Color.yellow;
    /**
     * Set on each configure call and read by paint, so it always describes the row currently being
     * drawn.
     */
    protected boolean selected;
    
    static {
        // Failures while loading the font or images are caught, so class initialization still
        // completes.
        try { // Font
            defaultFont = new Font("Courier", Font.PLAIN, 12);
        } catch (Exception e) {}
        
        // Set up the images.
        try {
            // ImageIcon(String) treats its argument as a file name, so these paths are resolved
            // against the working directory.
            collapsedIcon = new ImageIcon("images/collapsed.gif");
            expandedIcon = new ImageIcon("images/expanded.gif");
            leafIcon = new ImageIcon("images/leaf.gif");
        } catch (Exception e) {
            System.out.println("Couldn't load images: " + e);
        }
    }
    
    /**
     * The text comes from JTree.convertValueToText, which uses the node's toString. For a
     * DefaultMutableTreeNode that is its user object's toString, which here is the item's label.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean sel, boolean expanded,
                                                  boolean leaf, int row,
                                                  boolean hasFocus) {
        // Get the text of the node
        String strValue =
            tree.convertValueToText(value, sel, expanded, leaf, row, hasFocus);
        DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)value;
        CpeTreeItem treeItem = (CpeTreeItem)dmtn.getUserObject();
        setText(strValue);
        setToolTipText(strValue);
        // A leaf always gets the leaf icon, whatever its expanded flag says. Otherwise an expanded
        // node gets expandedIcon and a collapsed one gets collapsedIcon.
        setIcon(leaf ? leafIcon : expanded ? expandedIcon : collapsedIcon);
        
        // Set the color of the text of the label
        if (hasFocus)
            setForeground(Color.black);
        else
            setForeground(Color.black);
        
	// Sets the font
        setFont(defaultFont);
        
        // Set the background color.
        selected = sel;
            
        // Set the initial size
        setPreferredSize(new Dimension(150, 20));

        // Returns the shared label. Every setting above must be applied again on each call,
        // because the previous row's values would otherwise carry over.
        return this;
    }
    
    /**
     * We overwrite the paint method so we can set the background
     * to a color other then white.
     */
    public void paint(Graphics g) {
        Icon icon = getIcon();
        Color bColor;
        // Selected rows are filled yellow. Unselected rows take the parent's background so they
        // blend with the tree, and without a parent the label's own background is used.
        if (selected)
            bColor = SelectedBackgroundColor;
        else if (getParent() != null)
            bColor = getParent().getBackground();
        else
            bColor = getBackground();
        g.setColor(bColor);
        if (icon != null && getText() != null) {
            // The fill starts past the icon and the gap, so only the text area is coloured. For
            // example, a 16-pixel icon with a gap of 4 starts the fill at x=20.
            int offset = icon.getIconWidth() + getIconTextGap();
            g.fillRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
        } else {
            g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
        }

        // Called last so that the icon and text are painted over the filled background.
        super.paint(g);
    }
    
}
