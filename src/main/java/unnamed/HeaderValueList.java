package unnamed;

import java.util.ArrayList;

/**
 * An {@code ArrayList<T>} subclass that stores a generic {@code Object}
 * on the side, accessible via synchronized {@link #getValue} /
 * {@link #setValue}. The {@link #setValue} method is "set-if-absent" —
 * subsequent calls are no-ops.
 */
public class HeaderValueList<T> extends ArrayList<T> {

    public Object value;

    public synchronized <V> V getValue() {
        // Unchecked cast: a wrong V fails with ClassCastException at the caller's assignment.
        return (V) value;
    }

    public synchronized <V> void setValue(V value) {
        // The first non-null value sticks; passing null leaves the slot open.
        if (this.value == null) {
            this.value = value;
        }
    }
}
