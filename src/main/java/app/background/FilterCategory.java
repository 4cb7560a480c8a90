/*
 * Named, mutable group of ImageItems shown as one category. getItems returns the held list itself,
 * so addItem, removeItem and any outside change all act on one list, while setItems swaps in
 * another list.
 */
package app.background;

import java.util.List;

public class FilterCategory {

    public String name;
    public List<ImageItem> items;
    /**
     * Not set by the constructor, so it stays 0 until setIdentifier is called.
     */
    public int identifier;

    public FilterCategory(String name, List<ImageItem> data) {
        this.name = name;
        this.items = data;
    }

    public void addItem(ImageItem item)
    {
        items.add(item);
    }

    public List<ImageItem> getItems() {
        return items;
    }

    public int getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public void removeItem(ImageItem item)
    {
        // Removes the first item that is equal under ImageItem.equals, which also compares the
        // source.
        items.remove(item);
    }

    public void setItems(List<ImageItem> items) {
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
