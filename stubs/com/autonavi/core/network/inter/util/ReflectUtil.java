// Stand-in for the map app's network library (com.autonavi.core.network, not served): the types its
// OkHttp client (inter.NetworkOkHttpClient, in the tree) works with.
package com.autonavi.core.network.inter.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class ReflectUtil {
    /**
     * The index-th type argument that cls (or a superclass of it) gives the generic interface;
     * null when it gives none that is a class.
     */
    public static Type getParameterizedType(Class<?> cls, Class<?> genericInterface, int index) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == genericInterface) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[index];
                    return arg instanceof Class ? arg : null;
                }
            }
        }
        return null;
    }
}
