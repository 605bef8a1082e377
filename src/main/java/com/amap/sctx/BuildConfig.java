package com.amap.sctx;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.amap.sctx";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_VERSION = "5.4.0-28789";
}
