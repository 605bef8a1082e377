package com.amap.location.base.storage;

import android.content.Context;

import com.amap.location.support.AmapContext;
import com.amap.location.support.storage.IKeyValueStorerManager;

/**
 * Settings stores on SharedPreferences.
 */
public class KeyValueStorerManagerImpl implements IKeyValueStorerManager {
    /**
     * Each call looks up the preferences file named by store; the context must be in AmapContext
     * first.
     */
    @Override
    public String getString(String store, String key, String def) {
        return AmapContext.getContext().getSharedPreferences(store, Context.MODE_PRIVATE).getString(key, def);
    }

    /**
     * apply writes to disk in the background; a getString right after already sees the new value.
     */
    @Override
    public void putString(String store, String key, String value) {
        AmapContext.getContext().getSharedPreferences(store, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
