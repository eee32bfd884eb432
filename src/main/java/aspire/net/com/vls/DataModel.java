/*
 * Holds one tile's label, image resource id and colour string, which RecyclerViewAdapter passes to
 * Color.parseColor.
 */
package aspire.net.com.vls;

public class DataModel {
    public String text;
    public int drawable;
    public String color;

    public DataModel(String text, int drawable, String color) {
        this.text = text;
        this.drawable = drawable;
        this.color = color;
    }
}
