/*
 * Holds one named group of filter items and an int identifier. The category adapter overwrites the
 * identifier with the row position on every full bind. The list passed in is kept as the same
 * object, so addItem and removeItem change a list that other holders may also reference.
 */
package app.filter;

import java.util.List;

public class FilterCategory {

    public String name;
    public int identifier;
    public List<FilterItem> items;

    /**
     * The identifier stays 0 until setIdentifier runs.
     */
    public FilterCategory(String name, List<FilterItem> items) {
        this.name = name;
        this.items = items;
    }

    public void addItem(FilterItem item) {
        this.items.add(item);
    }

    public List<FilterItem> getItems() {
        return items;
    }

    public int getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public void removeItem(FilterItem item) {
        items.remove(item);
    }

    public void setItems(List<FilterItem> items) {
        this.items = items;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "CutOutFilterDataCategory{" +
                "name='" + name + '\'' +
                ", identifier=" + identifier +
                ", data=" + items +
                '}';
    }
}
