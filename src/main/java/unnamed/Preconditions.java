package unnamed;

/** Argument checks: each returns the value checked, or throws when it breaks the rule. */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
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
        if (value.trim().isEmpty()) {
            throw new IllegalArgumentException(name + " may not be blank");
        }
        return value;
    }

    /** A count or version number: may not be negative. */
    public static int checkArgument(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " may not be negative");
        }
        return value;
    }

    public static int checkPositive(int value, String name) {
        if (value <= 0) {
            throw new IllegalArgumentException(name + " may not be negative or zero");
        }
        return value;
    }
}
