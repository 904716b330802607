/*
 * Spec item that also carries a list of constraints, kept in a Vector that starts empty.
 */
import java.util.Vector;

class SpecActSpecItem extends SpecItem {
    public Vector constraints = new Vector();
    
    SpecActSpecItem(String text) {
        super(text);
    }
}
