package com.torretro.dazhongcx.model;

/**
 * 闪屏广告：resStatus 为 0 时 path 为图片地址，href 为点击后打开的链接
 */
public class SplashEntity extends BaseEntity {
    private int resStatus;
    private String path;
    private String href;

    /**
     * Overrides BaseEntity's getResStatus to return this class's own resStatus field.
     */
    @Override
    public int getResStatus() {
        return resStatus;
    }

    public String getPath() {
        return path;
    }

    public String getHref() {
        return href;
    }
}
