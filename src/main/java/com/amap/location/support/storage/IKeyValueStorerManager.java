package com.amap.location.support.storage;

/**
 * Small persistent settings, one store per name.
 */
public interface IKeyValueStorerManager {
    /**
     * Returns def when the store holds no value under that key.
     */
    String getString(String store, String key, String def);

    void putString(String store, String key, String value);
}
