/*
 * Cart entry with an id, name, description and price. It has no constructor or setters, so code in
 * this package or reflection fills the fields.
 */
package aspire.net.com.vls;

public class Item {
    int id;
    String name;
    String description;
    double price;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return price;
    }
}
