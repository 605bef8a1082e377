package com.amap.location.support.db;

public interface IDbManager {
    /**
     * Returns the helper of the named database file at the given schema version.
     */
    IDbHelper getDbHelper(String name, int version);
}
