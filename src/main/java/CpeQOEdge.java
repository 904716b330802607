import java.awt.Color;

/**
 * A link from a question to an option in a rationale. Drawn in dark gray.
 */
class CpeQOEdge extends CpeEdge {

	CpeQOEdge(CpeNode from, boolean fromPosition, CpeNode to, boolean toPosition) {
		super(from, fromPosition, to, toPosition);
		m_color = Color.darkGray;
	}
}
