package com.amap.sctx.cloudconfig.bean;

/**
 * A cloud config value: the raw JSON text, parsed by the subclass.
 */
public class BaseCloudConfig {
    protected final String content;

    public BaseCloudConfig(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Returns the raw JSON as received, not the parsed fields.
        return content;
    }
}
