/*
 * Node shape drawn as an oval within the bounding box (x, y, width, height) passed by the caller.
 * Fill and shadow are solid ovals, and the outline is an unfilled oval.
 */
import java.awt.Graphics;

class CpeSpecialNode extends CpeNode {

    CpeSpecialNode(String text, int type, int dir) {
        super(text, type, dir);
    }
    
    public void drawFill(Graphics g, int i, int j, int k, int l) {
        g.fillOval(i, j, k, l);
    }

    public void drawOutline(Graphics g, int i, int j, int k, int l) {
        g.drawOval(i, j, k, l);
    }

    public void drawShadow(Graphics g, int i, int j, int k, int l) {
        g.fillOval(i, j, k, l);
    }

}
