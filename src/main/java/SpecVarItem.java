/**
 * A spec item whose pos starts at 0 unless assigned after construction.
 */
class SpecVarItem extends SpecItem {
    public int pos=0;  // The position this variable is used in in its constraint

    SpecVarItem(String text) {
        super(text);
    }
}
