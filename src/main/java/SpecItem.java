/**
 * One id reported by the parser, with the fields every kind of spec item shares.
 */
class SpecItem {
    public String label = "";
    public String id = "";
    public String type = "";
    public String resourceType = "";
    public boolean isResource = false;
    public String unit = "";


    SpecItem(String l) {
        id = l;
    }
}
