/*
 * Text-only node with no fill or shadow. Its outline appears only while selected, as a pink
 * rectangle, and the colour is set back to black afterwards so later drawing is not tinted.
 */
import java.awt.Color;
import java.awt.Graphics;

class CpeText extends CpeNode {

    CpeText(String text, int type, int dir) {
        super(text, type, dir);
    }

    public void drawFill(Graphics g, int i, int j, int k, int l) {}

    public void drawOutline(Graphics g, int i, int j, int k, int l) {
        if (m_selected) {
            g.setColor(Color.pink);
            g.drawRect(i, j, k, l);
            g.setColor(Color.black);
        }
    }

    public void drawShadow(Graphics g, int i, int j, int k, int l) {}

}
