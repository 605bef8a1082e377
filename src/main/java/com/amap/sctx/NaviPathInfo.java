package com.amap.sctx;

/**
 * One of the routes the navigation offers for the order, as handed to the route choice.
 */
public class NaviPathInfo {
}
