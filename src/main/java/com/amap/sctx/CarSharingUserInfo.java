package com.amap.sctx;

/**
 * A passenger of a shared (carpool) order, as the driver side sees it.
 */
public class CarSharingUserInfo {
}
