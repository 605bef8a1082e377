package com.amap.location.support.uptunnel;

public interface IUptunnel {
    /**
     * type selects the counter. UpTunnel forwards here only once AmapContext holds an instance.
     */
    void addCount(int type);

    void reportBlockData(int type, byte[] data);

    void reportEvent(int type, byte[] data);
}
