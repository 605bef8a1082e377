/*
 * Keeps named values of any type in a Hashtable and returns them cast to whatever type the caller
 * expects.
 */
package unnamed;

import java.util.Hashtable;

/**
 *
 * 值存储类
 *
 */
public class ValueStore {
    public Hashtable<String, Object> values = new Hashtable<String, Object>();

    /**
     * 存储值
     */
    public void put(String key, Object value) {
        // Hashtable throws NullPointerException for a null key or value, so put cannot store null.
        values.put(key, value);
    }

    /**
     * 获取值
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        Object obj = values.get(key);
        if (null != obj) {
            // The cast is unchecked; a wrong type fails with ClassCastException where the caller
            // uses the result.
            return (T) obj;
        } else {
            return null;
        }
    }
}
