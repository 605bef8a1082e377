/*
 * Reads an Android system property through reflection, returning the given default when the lookup
 * fails.
 */
package unnamed;

import android.content.Context;

import java.lang.reflect.Method;

public class SystemPropertyReader {

    /**
    * 获取系统属性
    * @param context Context
    * @param property 系统属性
    * @param defaultValue 默认值
    * @return 属性值，读取失败时为默认值
    */
    public static String getSystemProperty(Context context, String property, String defaultValue) throws IllegalArgumentException {
        String propertyValue = defaultValue;
        try {
            Class<?> clz = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method method = clz.getMethod("get", String.class, String.class);
            // SystemProperties.get is static, so invoke ignores the receiver passed to it. An
            // IllegalArgumentException from the call is rethrown, while any other failure keeps
            // defaultValue.
            propertyValue = (String) method.invoke(clz, property, defaultValue);
        } catch (IllegalArgumentException iae) {
            throw iae;
        } catch (Exception ignore) {

        }
        return propertyValue;
    }
}
