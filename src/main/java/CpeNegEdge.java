import java.awt.Color;

/**
 * A negative link from an option to a criterion in a rationale. Drawn in red.
 */
class CpeNegEdge extends CpeEdge {

	CpeNegEdge(CpeNode from, boolean fromPosition, CpeNode to, boolean toPosition) {
		super(from, fromPosition, to, toPosition);
		m_color = Color.red;
	}
}
