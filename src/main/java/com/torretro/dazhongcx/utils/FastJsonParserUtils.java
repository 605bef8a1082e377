/*
 * Parses JSON into the given class with fastjson, printing any exception's stack trace and
 * returning null instead, so callers must check for null.
 */
package com.torretro.dazhongcx.utils;

import com.alibaba.fastjson.JSON;

/**
 * 解析JSON，解析出错时返回null
 */
public class FastJsonParserUtils {

    public static <T> T parseJson(String json, Class<T> tClass) {
        T parsed;
        try {
            parsed = JSON.parseObject(json, tClass);
        } catch (Exception e) {
            e.printStackTrace();
            parsed = null;
        }
        return parsed;
    }
}
