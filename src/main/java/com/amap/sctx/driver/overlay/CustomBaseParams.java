/*
 * Texture source shared by the style params classes, given either as a texture URL or as a bitmap.
 */
package com.amap.sctx.driver.overlay;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.UUID;

public class CustomBaseParams {
    public static final String NAVI_RESOURCE_SUFFIX = "?type=amap_navi_external_image";
    //资源路由前缀
    public static final String CUSTOM_RESOURCE_PREFIX = "http://localhost/";
    public String textureUrl;
    public Bitmap textureBitmap;

    /**
     * 创建texture url。
     *
     */
    public String createTextureUrl() {
        // The URL is generated once and then reused: a URL already set, including one from a
        // builder, is returned unchanged; otherwise a URL with a random UUID and the navigation
        // suffix is stored.
        if (!TextUtils.isEmpty(textureUrl)) {
            return textureUrl;
        }
        textureUrl = CUSTOM_RESOURCE_PREFIX + UUID.randomUUID().toString() + NAVI_RESOURCE_SUFFIX;
        return textureUrl;
    }
}
