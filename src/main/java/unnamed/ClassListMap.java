/*
 * Maps a class key to a list of classes registered for it. The constructor registers three
 * key/value pairs, and register creates each key's list the first time that key is seen.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ClassListMap extends HashMap<Class<?>, List<Class<?>>> {
    public ClassListMap() {
        register(DaoSessionProvider.class, H5DaoSessionProvider.class);
        register(DaoSchema.class, DaoSchemaHelper.class);
        register(DatabaseUpgradeListener.class, WebStorageUpgrader.class);
    }

    /**
     * Keeps duplicates: registering the same pair twice leaves the value in the list twice.
     */
    public final void register(Class<?> key, Class<?> value) {
        if (!containsKey(key)) {
            put(key, new ArrayList<>());
        }
        List<Class<?>> list = get(key);
        list.add(value);
    }
}
