package com.amap.location.support.header;

/**
 * The device description put into request headers.
 */
public interface IDeviceInfo {
    /**
     * Implementations are supplied through HeaderConfig.setDeviceInfoImpl.
     */
    String getModel();

    String getManufacturer();

    String getOsVersion();
}
