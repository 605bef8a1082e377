package com.amap.sctx.service.interfaces;

/**
 * Maps a service interface to its implementation class.
 */
public interface IServiceLoader {
    /**
     * Returns null when no implementation is known; SCTXServiceManager then returns null as well.
     */
    Class getService(Class clz);
}
