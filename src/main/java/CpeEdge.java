import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A link from a point of one node to a point of another. A position of true means the node's begin
 * point (10 pixels inside the left edge of its box), false its end point (10 pixels inside the
 * right edge), both at the node's y.
 */
class CpeEdge {

	CpeNode m_from;
	CpeNode m_to;
	boolean fromPosition;
	boolean toPosition;
	boolean m_selected = false;
	Color m_color = Color.black;
	final Color m_selectedColor = Color.pink;

	CpeEdge(CpeNode from, boolean fromPosition, CpeNode to, boolean toPosition) {
		m_from = from;
		this.fromPosition = fromPosition;
		m_to = to;
		this.toPosition = toPosition;
	}

	/**
	 * m_rect.x is m_x - width / 2 once painted; it is taken from m_x so that a node moved since
	 * the last paint (edges are drawn before nodes) does not leave its links behind.
	 */
	private static int pointX(CpeNode n, boolean begin) {
		int left = n.m_x - n.m_rect.width / 2;
		return begin ? left + 10 : left + n.m_rect.width - 10;
	}

	public int fromX() {
		return pointX(m_from, fromPosition);
	}

	public int fromY() {
		return m_from.m_y;
	}

	public int toX() {
		return pointX(m_to, toPosition);
	}

	public int toY() {
		return m_to.m_y;
	}

	/**
	 * Bounding rectangle of the line; a horizontal or vertical line gives a width or height of 1.
	 */
	public Rectangle getRect() {
		int x = Math.min(fromX(), toX());
		int y = Math.min(fromY(), toY());
		return new Rectangle(x, y, Math.abs(toX() - fromX()) + 1,
		 Math.abs(toY() - fromY()) + 1);
	}

	public void draw(Graphics gc, FontMetrics fm) {
		gc.setColor(m_selected ? m_selectedColor : m_color);
		gc.drawLine(fromX(), fromY(), toX(), toY());
		gc.setColor(Color.black);
	}

	/**
	 * Draws a filled head, 10 pixels long, whose tip is the target point.
	 */
	public void drawArrow(Graphics gc, FontMetrics fm) {
		double dx = toX() - fromX();
		double dy = toY() - fromY();
		double len = Math.sqrt(dx * dx + dy * dy);
		if (len == 0) return;
		dx = dx / len;
		dy = dy / len;
		int x[] = { toX(), (int)(toX() - 10 * dx - 4 * dy), (int)(toX() - 10 * dx + 4 * dy) };
		int y[] = { toY(), (int)(toY() - 10 * dy + 4 * dx), (int)(toY() - 10 * dy - 4 * dx) };
		gc.setColor(m_selected ? m_selectedColor : m_color);
		gc.fillPolygon(x, y, 3);
		gc.setColor(Color.black);
	}
}
