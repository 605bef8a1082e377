package com.amap.location.support.db;

/**
 * These are the callbacks of IDbHelper.initDb: a new file gets onCreate, and a stored version that
 * differs gets upgrade or downgrade.
 */
public interface OnInitDbListener {
    void onCreate();

    void onUpgrade(int oldVersion, int newVersion);

    void onDowngrade(int oldVersion, int newVersion);
}
