package com.pritelor.system;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "debug";
  public static final String ENV_TYPE = "LIVE";
  public static final String APPLICATION_ID = "com.pritelor.system";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.0";
}
