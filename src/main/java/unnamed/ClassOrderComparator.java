package unnamed;

import java.util.Comparator;

/** Orders the classes of a group by name, so every run sees them in the same order. */
public class ClassOrderComparator implements Comparator<Class<?>> {
    @Override
    public int compare(Class<?> a, Class<?> b) {
        // String.compareTo orders by UTF-16 code unit, so uppercase class names sort before
        // lowercase ones, and nested classes sort by their '$' names.
        return a.getName().compareTo(b.getName());
    }
}
