/*
 * Holds an indexed, labelled list of strings with its metadata, plus an array copy of the list
 * that is made on the first getItemArray call.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public class StringGroup {
    public final String label;
    public final ItemMeta meta;
    public final int index;
    public final List<String> items;
    public String[] itemArray;

    public StringGroup(int index, List<String> value, String label, ItemMeta meta) {
        this.index = index;
        this.items = value;
        this.meta = meta;
        this.label = label;
    }

    public ItemMeta getMeta() {
        return meta;
    }

    public String getLabel() {
        return label;
    }

    public int getIndex() {
        return index;
    }

    public
    @NonNull
    String[] getItemArray() {
        // The array is built only once, so later changes to items do not show up in it, whereas
        // getItems returns the list itself.
        if (itemArray == null) {
            itemArray = items.toArray(new String[0]);
            if (itemArray == null) {
                itemArray = new String[0];
            }
        }
        return itemArray;
    }

    public List<String> getItems(){
        return items;
    }
}
