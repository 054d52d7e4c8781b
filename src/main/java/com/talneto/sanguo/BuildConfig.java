package com.talneto.sanguo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.talneto.sanguo.qctx_txsg";
  public static final String BUILD_TYPE = "debug";
  public static final int SUPPORTRANGERS = 0;
  public static final int SUPPORTAD = 0;
  public static final String FLAVOR = "chQuickqctx_txsg";
  public static final int VERSION_CODE = 32;
  public static final String VERSION_NAME = "1.0.15";
  public static final int PKG_SIZE = 3;
  public static final int SDK_ID = 201;
}
