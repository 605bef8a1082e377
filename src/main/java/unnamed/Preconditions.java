package unnamed;

/** Argument checks: each returns the value checked, or throws when it breaks the rule. */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            // A bare NullPointerException, unlike the named form, which throws
            // IllegalArgumentException.
            throw new NullPointerException();
        }
        return value;
    }

    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
        return value;
    }

    public static String checkNotBlank(String value, String name) {
        checkNotNull(value, name);
        // trim drops every char up to U+0020, so "  " and "\t" both count as blank.
        if (value.trim().isEmpty()) {
            throw new IllegalArgumentException(name + " may not be blank");
        }
        return value;
    }

    /** A count or version number: may not be negative. */
    public static int checkArgument(int value, String name) {
        // Zero passes. Only negatives throw.
        if (value < 0) {
            throw new IllegalArgumentException(name + " may not be negative");
        }
        return value;
    }

    public static int checkPositive(int value, String name) {
        if (value <= 0) {
            // Throws for 0 as well as for negatives.
            throw new IllegalArgumentException(name + " may not be negative or zero");
        }
        return value;
    }

    // The Megvii liveness pages' stored values (one preferences file), under the same class name.
    private static android.content.SharedPreferences prefs(android.content.Context context) {
        return context.getSharedPreferences("megvii_liveness", android.content.Context.MODE_PRIVATE);
    }

    /** The stored value of key (an Integer, Boolean, String, ...), or fallback when none is stored. */
    public static Object get(android.content.Context context, String key, Object fallback) {
        // getAll returns each value with its stored type, so callers cast to the type they put.
        Object value = prefs(context).getAll().get(key);
        return value != null ? value : fallback;
    }

    public static void put(android.content.Context context, String key, Object value) {
        android.content.SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Any other type, Long or Float included, is stored as its string. A null value
            // becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply: the value can be read at once and is written to disk later.
        editor.apply();
    }

    public static void putBoolean(android.content.Context context, String key, boolean value) {
        put(context, key, value);
    }
}
