package com.amap.location.base;

import android.os.Build;

import com.amap.location.support.header.IDeviceInfo;

/**
 * The device description from android.os.Build; empty when the options disable it.
 */
public class DeviceInfoImpl implements IDeviceInfo {
    /**
     * Read on every call, so changing enabled later changes what the getters return.
     */
    public static class Options {
        public boolean enabled;
    }

    private final Options options;

    /**
     * options must not be null; each getter dereferences it.
     */
    public DeviceInfoImpl(Options options) {
        this.options = options;
    }

    @Override
    public String getModel() {
        // Disabled gives an empty string, never null.
        return options.enabled ? Build.MODEL : "";
    }

    @Override
    public String getManufacturer() {
        return options.enabled ? Build.MANUFACTURER : "";
    }

    @Override
    public String getOsVersion() {
        return options.enabled ? Build.VERSION.RELEASE : "";
    }
}
