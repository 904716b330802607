import java.awt.Color;

/**
 * An equals link: its two points are one time point. Drawn in blue.
 */
class CpeEqEdge extends CpeEdge {

	CpeEqEdge(CpeNode from, boolean fromPosition, CpeNode to, boolean toPosition) {
		super(from, fromPosition, to, toPosition);
		m_color = Color.blue;
	}
}
