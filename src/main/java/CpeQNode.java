/*
 * A node drawn as an oval instead of a box, each shape grown 5 pixels on every side of the
 * rectangle it is given.
 */
import java.awt.Graphics;

class CpeQNode extends CpeNode {

	CpeQNode(java.lang.String key, int x, int y) {
		super(key, x, y);
	}

    public void drawFill(Graphics gc, int x, int y, int w, int h){
        gc.fillOval(x-5, y-5, w+10, h+10);
    }

    public void drawOutline(Graphics gc, int x, int y, int w, int h){
        gc.drawOval(x-5, y-5, w+10, h+10);
    }

    public void drawShadow(Graphics gc, int x, int y, int w, int h){
        gc.fillOval(x-5, y-5, w+10, h+10);
    }
}
