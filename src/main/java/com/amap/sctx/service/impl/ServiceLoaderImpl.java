/*
 * Maps service interfaces to implementation classes through a static map filled once at class
 * load. getService returns the class, not an instance, and returns null for any interface that was
 * not registered.
 */
package com.amap.sctx.service.impl;

import com.amap.sctx.service.ISCTXTestService;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.amap.sctx.service.interfaces.ISCTXDriverService;
import com.amap.sctx.service.interfaces.IServiceLoader;

import java.util.HashMap;
import java.util.Map;

public final class ServiceLoaderImpl implements IServiceLoader {

    private static final Map<Class, Class> S_MAP = new HashMap<>();

    static {
        S_MAP.put(IAMapNaviService.class, AMapNaviServiceImpl.class);
        S_MAP.put(ISCTXDriverService.class, SCTXDriverServiceImpl.class);
        S_MAP.put(ISCTXTestService.class, SCTXTestServiceImpl.class);
    }

    @Override
    public Class getService(Class clz) {
        return S_MAP.get(clz);
    }
}
