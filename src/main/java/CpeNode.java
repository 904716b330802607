/*
 * A graph node with a label that may span several lines, drawn as a box centred on (m_x, m_y).
 * draw rebuilds m_rect from the font metrics on each paint, so isBegin tests against the last
 * drawn bounds. Subclasses change the shape by overriding drawFill, drawOutline and drawShadow.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.StringTokenizer;
import java.util.Vector;

class CpeNode {

	int m_x;
	int m_y;
	Rectangle m_rect;
	java.lang.String m_lbl;
	java.lang.String pattern = "";
	java.lang.String m_key;
	java.lang.String tempSaveKey = "";
	java.lang.String expansion = "";
	java.lang.String rationale = "";
    Vector variables;
	boolean visitedBegin = false;
	boolean visitedEnd = false;
	int beginNumber = 0;
	int endNumber = 0;
	boolean m_selected = false;
	boolean hasExpansion = false;
	boolean hasRationale = false;
	int m_status = 0;
	final Color m_nodeColor = Color.white;
	final Color m_selectedColor = Color.pink;
    /**
     * Indexed by m_status from 0 to 4; any other status makes draw throw unless the node is
     * selected.
     */
    protected Color m_statusColors[] = { new Color(0xFFFFFF),
										// white
										new Color(0x99FFFF),
										// light blue
										new Color(0x99FF99),
                                        // light green
										new Color(0xFFCC66),
										// light orange
										new Color(0xFF6699)
                                        // red
    };

	CpeNode(java.lang.String key, int x, int y) {
		m_key = key;
		m_lbl = key;
		m_rect = new Rectangle(x, y, 0, 0);
		m_x = x;
		m_y = y;
        //Define vector to hold variables
        variables = new Vector();
	}

	 /**
	  * Width in pixels of the widest label line; a label with no lines gives 0.
	  */
	 public int calcWidth(FontMetrics fm) {
		int wid = 0;
		java.lang.String line = null;
		for (StringTokenizer tk = new StringTokenizer(m_lbl, "\n");
		 tk.hasMoreElements(); ) {
			line = ((java.lang.String)tk.nextElement());
			if (fm.stringWidth(line) > wid) {
				wid = fm.stringWidth(line);
			}
		}
		return wid;
	}

	public void draw(Graphics gc, FontMetrics fm) {
		int x = m_x;
		int y = m_y;
		// Each row is the font height plus 4 pixels, and 10 pixels of padding are added to the
		// width.
		int h = fm.getHeight() + 4;
		int count = rowCount();
		int w = calcWidth(fm) + 10;

		m_rect.width = w;
		m_rect.height = h * count;
		m_rect.x = x - (w / 2);
		// Example: with a widest line of 40 px, a font height of 12 and 2 rows, w is 50 and the
		// height is 32, so the box starts at (m_x-25, m_y-16).
		m_rect.y = y - (m_rect.height / 2);

		// The shadow is offset 3 px down and right and is drawn before the fill, which covers most
		// of it.
		if (hasExpansion) {
			gc.setColor(Color.darkGray);
			drawShadow(gc, x - (w / 2) + 3, y - (m_rect.height / 2) + 3, w,
			 m_rect.height);
		}

		if (m_selected) {
			gc.setColor(m_selectedColor);
		} else {
			gc.setColor(m_statusColors[m_status]);
		}
		drawFill(gc, x - (w / 2), y - (m_rect.height / 2), w, m_rect.height);
		gc.setColor(Color.black);
		// The outline is one pixel smaller so it stays inside the filled area.
		drawOutline(gc, x - (w / 2), y - (m_rect.height / 2), w - 1,
		 m_rect.height - 1);

		int crline = 0;
		for (StringTokenizer tk = new StringTokenizer(m_lbl, "\n");
		 tk.hasMoreElements(); ) {
			// Each line starts 5 px inside the left edge, one row height below the line before it.
			gc.drawString(((java.lang.String)tk.nextElement()),
			 x - ((w - 10) / 2),
			 y - ((m_rect.height - 4) / 2) + fm.getAscent() +
			 (crline * h));
			crline++;
		}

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

	/**
	 * True when the point lies in the left half of the last drawn box.
	 */
	public boolean isBegin(Point p) {
		Rectangle checkRect = new Rectangle(m_rect.x, m_rect.y,
		 m_rect.width / 2, m_rect.height);
		return (checkRect.inside(p.x, p.y));
	}

	public int rowCount() {
		int count = 0;
		for (StringTokenizer tk = new StringTokenizer(m_lbl, "\n");
		 tk.hasMoreElements(); ) {
			tk.nextElement();
			count++;
		}
		return count;
	}

	public void setLeftPosition(int x, FontMetrics fm) {
		int w = calcWidth(fm) + 10;
		// This moves the centre so the left edge sits at x; with w=50 and x=100, m_x becomes 125.
		m_x = x + (w / 2);
	}

	public void setPattern(java.lang.String newPattern){
		pattern = newPattern;
	}

	public void setRightPosition(int x, FontMetrics fm) {
		int w = calcWidth(fm) + 10;
		// This puts the right edge at x; with w=50 and x=200, m_x becomes 175.
		m_x = x - w + (w / 2);
	}

	public void setStatus(int stat) {
		m_status = stat;
	}
}
