package com.amap.sctx;

/**
 * One stretch of the order's route driven over the speed limit.
 */
public class OnceOverSpeedInfo {
}
