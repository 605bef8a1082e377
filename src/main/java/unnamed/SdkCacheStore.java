/*
 * Keeps, per store key, a list of SDK version, CPU type and content entries, serialized as a JSON
 * array and saved encrypted and hex-encoded in SharedPreferences. getInstance hands out one store
 * per config key. findContent and upsertEntry read the array through getStoredString and
 * CacheEntry.parseList, and upsertEntry writes the whole list back through saveValue and
 * writePrefs. The preferences file name joins a fixed prefix with a hash of the store key, and
 * each value's pref name is prefixed with "ik".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按 SDK 版本和 CPU 类型缓存内容
 */
public final class SdkCacheStore {

    /**
     * Prepended to the hashed app name to form the preferences file name.
     */
    private static final String MAGIC = "C7ADB20F22F238708BA5EE26D0401DB9";
    private static final String PREFIX = "ik";

    public SdkConfig config;

    public SdkCacheStore(SdkConfig config) {
        this.config = config;
    }

    /**
     * Returns null for a missing config or empty key; otherwise the first store created for a key
     * is reused, and a later config with the same key is ignored.
     */
    public static SdkCacheStore getInstance(SdkConfig config) {
        if (config == null || TextUtils.isEmpty(config.getKey())) {
            return null;
        }
        if (StoreRegistry.instances.get(config.getKey()) == null) {
            StoreRegistry.instances.put(config.getKey(), new SdkCacheStore(config));
        }
        return StoreRegistry.instances.get(config.getKey());
    }

    public static final class StoreRegistry {
        public static Map<String, SdkCacheStore> instances = new HashMap<>();
    }

    public static String getStoredString(Context context, String appName, String keyName) {

        String file = MAGIC + StringHasher.hash(appName);
        String key = PREFIX + keyName;
        return readPrefs(context, file, key);
    }

    public static void saveValue(Context context, String appName, String keyName, String keyValue) {

        // A null value or empty app name writes nothing; an empty value is dropped later in
        // writePrefs.
        if (keyValue == null || TextUtils.isEmpty(appName)) {
            return;
        }
        String file = MAGIC + StringHasher.hash(appName);
        String key = PREFIX + keyName;
        writePrefs(context, file, key, keyValue);
    }

    public static String readPrefs(Context context, String file, String key) {
        // Returns an empty string without a context or key; otherwise the stored hex is decoded,
        // decrypted and turned back into text.
        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        String secret = prefs.getString(key, "");
        byte[] decrypt = CipherHelper.decrypt(DateUtil.decodeHex(secret));
        return DateUtil.bytesToText(decrypt);
    }

    public static void writePrefs(Context context, final String file, final String key, final String keyValue) {
        if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(file)) {
            return;
        }
        if (TextUtils.isEmpty(keyValue)) {
            return;
        }
        // The value is encrypted first and then hex-encoded, the reverse of the order in
        // readPrefs.
        byte[] cipherBytes = CipherHelper.encrypt(DateUtil.textToBytes(keyValue));
        String secret = DateUtil.bytesToHex(cipherBytes);

        SharedPreferences prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, secret);
        // commit writes synchronously, so the value is on disk before the method returns.
        editor.commit();
    }

    /**
     * Returns null without a context or config key, an empty string when nothing is stored or the
     * stored text fails to parse, the content of the first matching entry, or null when no entry
     * matches.
     */
    public final String findContent(Context context, String sdkVersion, String cpuType, String key) {
        if (context == null) {
            return null;
        }
        if (config == null || TextUtils.isEmpty(config.getKey())) {
            return null;
        }
        String storedString = getStoredString(context, config.getKey(), key);
        List<CacheEntry> entryList = CacheEntry.parseList(storedString);
        if (entryList.size() == 0) {
            return "";
        }
        for (int i = 0; i < entryList.size(); ++i) {
            CacheEntry entry = entryList.get(i);
            if (entry.matches(sdkVersion, cpuType)) {
                return CacheEntry.getContent(entry);
            }
        }
        return null;
    }

    public final void upsertEntry(Context context, String sdkVersion, String cpuType, String key, String content) {
        if (context == null) {
            return;
        }
        if (config == null || TextUtils.isEmpty(config.getKey())) {
            return;
        }
        String storedString = getStoredString(context, config.getKey(), key);
        List<CacheEntry> entryList = CacheEntry.parseList(storedString);
        int i = 0;
        // Scans for the first entry matching the version and CPU type; it is updated in place, or
        // a new entry is appended when none matches, and the whole list is saved either way.
        while (true) {
            if (i >= entryList.size()) {
                // Example: an upsert with empty content appends an entry that toJsonArray then
                // leaves out, so nothing new is saved for that pair.
                entryList.add(new CacheEntry(sdkVersion, cpuType, content));
                saveValue(context, config.getKey(), key, CacheEntry.toJsonArray(entryList).toString());
                return;
            } else {
                CacheEntry entry = entryList.get(i);
                if (entry.matches(sdkVersion, cpuType)) {
                    // Setting empty content on a match removes that entry from the saved array,
                    // because toJsonArray skips empty content.
                    CacheEntry.setContent(entry, content);
                    saveValue(context, config.getKey(), key, CacheEntry.toJsonArray(entryList).toString());
                    return;
                }
                ++i;
            }
        }
    }

    public static final class CacheEntry {
        /**
         * SDK Version
         */
        public String sdkVersion;
        /**
         * CPU Type
         */
        public String cpuType;
        /**
         * Content
         */
        public String content;

        public CacheEntry(String sdkVersion, String cpuType, String content) {
            this.sdkVersion = sdkVersion;
            this.cpuType = cpuType;
            this.content = content;
        }

        /**
         * An empty argument acts as a wildcard: matches("", "x") compares only the CPU type, and
         * two empty arguments match any entry.
         */
        public final boolean matches(String sdkVersion, String cpuType) {
            if (TextUtils.isEmpty(sdkVersion)) {
                sdkVersion = this.sdkVersion;
            }
            if (TextUtils.isEmpty(cpuType)) {
                cpuType = this.cpuType;
            }
            // Fields are non-null for entries read by fromJson, since optString gives an empty
            // string for a missing key.
            return (this.sdkVersion.equals(sdkVersion) && this.cpuType.equals(cpuType));
        }

        public final JSONObject toJson() {
            JSONObject ret = new JSONObject();
            try {
                ret.put("sdkVersion", sdkVersion);
                ret.put("cpuType", cpuType);
                ret.put("content", content);
                return ret;
            } catch (Throwable e) {
                // A failure yields an empty object instead of a partial one.
                return new JSONObject();
            }
        }

        public static CacheEntry fromJson(JSONObject obj) {
            try {
                return new CacheEntry(
                        obj.optString("sdkVersion"),
                        obj.optString("cpuType"),
                        obj.optString("content")
                );
            } catch (Throwable e) {
                return null;
            }
        }

        public static String getContent(CacheEntry entry) {
            return entry.content;
        }

        public static String setContent(CacheEntry entry, String content) {
            entry.content = content;
            return content;
        }

        public static JSONArray toJsonArray(List<CacheEntry> items) {
            if (items == null) {
                return new JSONArray();
            }
            JSONArray ret = new JSONArray();
            for (CacheEntry item : items) {
                // Null entries and entries with empty content are left out of the array.
                if (item != null && !TextUtils.isEmpty(item.content)) {
                    ret.put(item.toJson());
                }
            }
            return ret;
        }

        public static List<CacheEntry> parseList(String source) {
            if (TextUtils.isEmpty(source)) {
                return new ArrayList<>();
            }
            List<CacheEntry> ids = new ArrayList<>();
            try {
                // Any parse error, including an element that is not an object, discards the whole
                // list and returns it empty.
                JSONArray arr = new JSONArray(source);
                for (int i = 0; i < arr.length(); ++i) {
                    CacheEntry item = CacheEntry.fromJson(arr.getJSONObject(i));
                    ids.add(item);
                }
            } catch (Throwable ignore) {
                return new ArrayList<>();
            }
            return ids;
        }
    }

}
