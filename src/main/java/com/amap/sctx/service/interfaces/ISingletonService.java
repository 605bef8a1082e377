package com.amap.sctx.service.interfaces;

/**
 * Marks a service of which SCTXServiceManager keeps one instance per process.
 */
public interface ISingletonService {
}
