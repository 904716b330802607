/*
 * Draws a node as a plain rectangle, using the given bounds for the fill, the outline and the
 * shadow.
 */
import java.awt.Graphics;

class CpeCNode extends CpeNode {

	CpeCNode(String nodename, int x, int y) {
		super(nodename, x, y);

	}
	public void drawFill(Graphics g, int x, int y, int width, int height) {
		g.fillRect(x,y,width,height);
	}
	public void drawOutline(Graphics g, int x, int y, int width, int height) {
		// drawRect covers one pixel more than fillRect in each direction.
		g.drawRect(x,y,width,height);
	}
	public void drawShadow(Graphics g,int x,int y,int width,int height) {
		g.fillRect(x,y,width,height);
	}
}
