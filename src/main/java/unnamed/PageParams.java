package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The arguments handed to a page when it is pushed.
 */
public class PageParams {
    /**
     * LinkedHashMap keeps the keys in insertion order. Putting a key again overwrites its value.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putObject(String key, Object value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    /**
     * How the page container goes back when these params are pushed: mode 4 goes back count pages
     * (the page navigators' "back to" form).
     */
    public void setBackInfo(int mode, int count) {
        values.put("back_mode", mode);
        values.put("back_count", count);
    }

    public String getString(String key) {
        Object value = values.get(key);
        // Non-strings go through String.valueOf, so a stored int 5 reads as "5".
        return value == null ? null : String.valueOf(value);
    }

    public Object getObject(String key) {
        return values.get(key);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public String getString(String key, String defValue) {
        Object value = values.get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    /** A number or a numeric string; defValue when missing or not a number. */
    public int getInt(String key, int defValue) {
        Object value = values.get(key);
        if (value instanceof Number) {
            // intValue truncates: 2.9 reads as 2, and a long outside int range wraps.
            return ((Number) value).intValue();
        }
        try {
            // Only a plain integer string parses. " 5" or "5.0" gives defValue.
            return value == null ? defValue : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** A Boolean or the string "true"; false when missing. */
    public boolean getBoolean(String key) {
        return getBooleanOrDefault(key, false);
    }

    public boolean getBooleanOrDefault(String key, boolean defValue) {
        Object value = values.get(key);
        // Only "true", in any case, counts as true. "1" or "yes" reads as false.
        return value == null ? defValue : Boolean.parseBoolean(String.valueOf(value));
    }
}
