/*
 * Wraps the store held by CroManager in one shared instance that filters keys and limits growth.
 * put ignores null or empty keys and writes only while fewer than 30 entries are stored, so once
 * it is full even an existing key cannot be overwritten. remove also ignores empty keys.
 * saveRiskReqData packs its ten arguments into one JSON string, logs it and stores it under a
 * timestamped key.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

public class CroStorage {

    public static String withTimestamp(String param){
        // Appends an underscore and the current epoch milliseconds, e.g. "asrRiskData" at 12345 ms
        // gives "asrRiskData_12345", so two calls in the same millisecond produce the same key.
        return param+"_"+System.currentTimeMillis();
    }

    /**
     * The single instance is created when this holder class is first initialised, which happens on
     * the first getInstance call.
     */
    public static final class SingletonHolder {
        public static final CroStorage instance = new CroStorage();

        public static CroStorage getInstance() {
            return instance;
        }
    }

    public static CroStorage getInstance() {
        return CroStorage.SingletonHolder.getInstance();
    }

    public Map<String, ?> getAll() {
        return getStorage().getAll();
    }

    public int size() {
        // A null map and an empty map both count as zero entries.
        Map<String, ?> stringMap = getAll();
        if (stringMap != null && !stringMap.isEmpty()) {
            return stringMap.size();
        }
        return 0;
    }
    /**
     * The store is looked up from CroManager on every call rather than kept in a field.
     */
    public final CroStore getStorage() {
        return CroManager.getInstance().getStore();
    }

    public void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        getStorage().remove(key);
    }

    public void put(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // at most 30 entries are kept
        if (size() < 30) {
            getStorage().put(key, value);
        }
    }

    public final void log(String text) {
        CroManager.getInstance().log(text);
    }

    public void saveRiskReqData(String body,
                                String source,
                                String serviceType,
                                String standardSource,
                                int itinerarySign,
                                int domain,
                                boolean transfer,
                                int orderType,
                                String url,
                                int scenesType) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("body", body);
            obj.put("source", source);
            obj.put("serviceType", serviceType);
            obj.put("standardSource", standardSource);
            obj.put("scenesType",scenesType);
            obj.put("itinerarySign", itinerarySign);
            obj.put("domain", domain);
            obj.put("transfer", transfer);
            obj.put("orderType", orderType);
            obj.put("url",url);
            String result = obj.toString();
            log("CroStorage#saveRiskReqData:" + result);
            CroStorage.getInstance().put(withTimestamp("asrRiskData"), result);
        } catch (Exception e) {
            // Any failure, whether from building the JSON or from the store, is only logged and
            // the caller gets no signal.
            log("CroStorage#saveRiskReqData exception:" + e);
        }
    }
}
