/*
 * Reads Android system properties by reflection through a lazily created singleton. The
 * constructor looks up android.os.SystemProperties.get(String) once, and get() invokes it,
 * returning "" whenever the lookup or the call failed.
 */
package unnamed;

import java.lang.reflect.Method;

public class SystemProperties {
    public Method getMethod;
    public Class<?> systemPropertiesClass;

    /**
     * The nested holder class is initialized on first use, so the instance is created on the first
     * getInstance() call.
     */
    public static final class Holder {
        public static final SystemProperties instance = new SystemProperties();

        public static SystemProperties getInstance() {
            return instance;
        }
    }

    public static SystemProperties getInstance() {
        return Holder.getInstance();
    }

    public SystemProperties() {
        initReflection();
    }

    public String get(String key) {
        String value = "";

        if (getMethod != null) {
            try {
                // get is static, so it is invoked with a null receiver.
                Object result = getMethod.invoke(null, key);
                if (result != null) {
                    value = result.toString();
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        return value;
    }

    /**
     * After a failed step both fields are null, so get() skips reflection and returns "".
     */
    public final void initReflection() {
        if (systemPropertiesClass == null) {
            try {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
            } catch (Exception e) {
                systemPropertiesClass = null;
                getMethod = null;
            }
        }

        if ((systemPropertiesClass != null) && (getMethod == null)) {
            try {
                getMethod = systemPropertiesClass.getMethod("get", new Class[]{String.class});
            } catch (Exception e) {
                systemPropertiesClass = null;
                getMethod = null;
            }
        }
    }
}
