package com.amap.sctx.core.tsapielement;

/**
 * Order data from the tsapi service kept with the order state.
 */
public class TsapiElement {
    /**
     * A public mutable field with no parsing here; it may be null.
     */
    public String content;
}
