package unnamed;

import java.util.Map;

/**
 * The storage the app gives the cro service (ComponentSet's state component): kept records by key
 * and the folder for its files.
 */
public interface CroStore {
    void put(String key, String value);

    String getStoragePath();

    void remove(String key);

    /**
     * Values come back as wildcard types, though put stores only strings.
     */
    Map<String, ?> getAll();
}
