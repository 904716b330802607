/*
 * A node whose fill, outline and shadow are the same rectangles CpeNode draws, given by its own
 * overrides.
 */
import java.awt.Graphics;

class CpeONode extends CpeNode {

	CpeONode(java.lang.String key, int x, int y) {
		super(key, x, y);
	}

	public void drawFill(Graphics gc, int x, int y, int w, int h) {
		gc.fillRect(x, y, w, h);
	}

	public void drawOutline(Graphics gc, int x, int y, int w, int h) {
		gc.drawRect(x, y, w, h);
	}

	public void drawShadow(Graphics gc, int x, int y, int w, int h) {
		gc.fillRect(x, y, w, h);
	}

}
