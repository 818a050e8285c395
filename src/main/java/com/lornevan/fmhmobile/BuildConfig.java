package com.lornevan.fmhmobile;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lornevan.fmhmobile";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 82;
  public static final String VERSION_NAME = "2.1.5";
  @Deprecated
  public static final String PACKAGE_NAME = "com.lornevan.fmhmobile";
}
