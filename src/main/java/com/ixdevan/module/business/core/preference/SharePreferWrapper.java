/*
 * Thin string key-value facade over one MMKV instance; the second argument of getString is the
 * default returned when the key is absent.
 */
package com.ixdevan.module.business.core.preference;

import com.tencent.mmkv.MMKV;

public class SharePreferWrapper {

    private final MMKV store;

    public SharePreferWrapper(MMKV store) {
        this.store = store;
    }

    public void putString(String key, String value) {
        store.encode(key, value);
    }

    public String getString(String key, String value) {
        return store.decodeString(key, value);
    }

    public void clearAll() {
        store.clearAll();
    }
}
