package com.ixdevan.module.business.core.http.interceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Interceptor;

/**
 * 全局拦截器注册表：按 index 从小到大加入 OkHttp，同一 index 后加的替换先加的
 */
public class InterceptorUtils {
    /**
     * TreeMap keeps ascending index order, which is the order OkHttp runs the interceptors.
     */
    private static final Map<Integer, Interceptor> interceptors = new TreeMap<>();

    public static synchronized void addInterceptor(int index, Interceptor interceptor) {
        interceptors.put(index, interceptor);
    }

    public static synchronized List<Interceptor> getInterceptors() {
        // Returns a copy, so later registrations do not change a list already handed out.
        return new ArrayList<>(interceptors.values());
    }
}
