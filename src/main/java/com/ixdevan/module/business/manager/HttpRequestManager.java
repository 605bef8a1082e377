/*
 * Builds Retrofit-style services through RetrofitClient and caches one per interface class.
 * Clearing the cache forces new ones on the next request.
 */
package com.ixdevan.module.business.manager;

import com.ixdevan.module.business.core.http.RetrofitClient;

import java.util.HashMap;

/**
 * Http请求生成管理
 */

public class HttpRequestManager {
    private static HashMap<Class,Object> cache = new HashMap<>();

    /**
     * 根据接口生成请求实例，缓存适配
     */
    public static <T extends Object> T getService(Class<T> tClass,String baseUrl){
        return getService(tClass,baseUrl, true);
    }

    //async 为 false 或无缓存时重新创建
    public static <T extends Object> T getService(Class<T> tClass, String baseUrl, boolean async){
        // The cache is keyed by interface only. After getService(Api.class, "a"), a call to
        // getService(Api.class, "b") returns the "a" service unless async is false, which always
        // rebuilds and replaces the cached entry.
        Object service = cache.get(tClass);
        if(!async || service == null){
            service = RetrofitClient.createService(tClass, baseUrl);
            cache.put(tClass,service);
        }
        return (T) service;
    }

    /**
     * 清空缓存
     */
    public static void clearCache(){
        cache.clear();
    }
}
