/*
 * Holds an ordered list of Header items, with an initial capacity of 16. clone is Object.clone, so
 * a clone shares the same items list, and toString prints that list.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HeaderGroup implements Cloneable, Serializable {

    public final List<Header> items = new ArrayList<>(16);

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return items.toString();
    }

}
