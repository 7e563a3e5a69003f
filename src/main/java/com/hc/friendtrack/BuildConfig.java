package com.hc.friendtrack;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.daldalia.guardta";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "haitao";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.0.10";
}
