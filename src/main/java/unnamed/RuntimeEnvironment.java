/*
 * Probes at class load for a libcore memory class and for Robolectric; isNonTestRuntime is true
 * only when the first loads and the second does not, and loadClass returns null instead of
 * throwing.
 */
package unnamed;

public final class RuntimeEnvironment {
    public static final Class<?> memoryClass;
    public static final boolean robolectricPresent;

    static {
        Class<?> cls;
        try {
            cls = Class.forName("libcore.io.Memory");
        } catch (Throwable th) {
            cls = null;
        }
        memoryClass = cls;
        robolectricPresent = loadClass("org.robolectric.Robolectric") != null;
    }

    public static <T> Class<T> loadClass(String className) {
        try {
            return (Class<T>) Class.forName(className);
        } catch (Throwable th) {
            return null;
        }
    }

    public static boolean isNonTestRuntime() {
        return memoryClass != null && !robolectricPresent;
    }
}
