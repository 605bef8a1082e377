/*
 * Keeps a static registry that maps a class to an ordered list of classes and answers lookups from
 * it. The static block runs once when the class loads. It merges the entries of a fresh
 * ClassListMap into groups and only then sorts every list with the shared comparator, so lookups
 * see sorted lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ClassGroupRegistry implements SubclassFinder {
    public static final Map<Class<?>, List<Class<?>>> groups = new HashMap<>();
    public static final ClassOrderComparator comparator = new ClassOrderComparator();

    static {
        ClassListMap hashMap = new ClassListMap();
        mergeGroups(hashMap);
        sortGroups();
    }

    /**
     * Appends each incoming list to the list already stored for its key, creating an empty one
     * first. A second merge therefore accumulates entries, duplicates included, and the merged
     * lists stay unsorted until sortGroups runs again.
     */
    public static void mergeGroups(HashMap<Class<?>, List<Class<?>>> hashMap) {
        for (Map.Entry<Class<?>, List<Class<?>>> entry : hashMap.entrySet()) {
            Class<?> key = entry.getKey();
            List<Class<?>> value = entry.getValue();
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<>());
            }
            groups.get(key).addAll(value);
        }
    }

    public static void sortGroups() {
        for (List<Class<?>> classes : groups.values()) {
            Collections.sort(classes, comparator);
        }
    }

    @Override // SubclassFinder
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> List<Class<? extends T>> findSubclasses(Class<T> cls) {
        // Returns the stored list itself, or null for a class with no group; the raw cast skips
        // any element type check.
        return (List) groups.get(cls);
    }
}
