package com.velmedex.express;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.housekeeper.courier";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "HouseKeeper";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final boolean LOG_DEBUG = false;
  public static final boolean USE_CANARY = false;
}
