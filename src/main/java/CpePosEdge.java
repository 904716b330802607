import java.awt.Color;

/**
 * A positive link from an option to a criterion in a rationale. Drawn in green.
 */
class CpePosEdge extends CpeEdge {

	CpePosEdge(CpeNode from, boolean fromPosition, CpeNode to, boolean toPosition) {
		super(from, fromPosition, to, toPosition);
		m_color = Color.green;
	}
}
