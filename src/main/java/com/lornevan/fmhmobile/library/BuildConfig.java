package com.lornevan.fmhmobile.library;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lornevan.fmhmobile";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gPlay";
  public static final int VERSION_CODE = 1574;
  public static final String VERSION_NAME = "25.7";
  // Fields from build type: release
  public static final boolean UPDATETYPE = false;
}
