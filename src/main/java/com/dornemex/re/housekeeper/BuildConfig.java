package com.dornemex.re.housekeeper;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  @Deprecated
  public static final String APPLICATION_ID = "com.dornemex.re.housekeeper";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "wanyi";
  public static final int VERSION_CODE = 133;
  public static final String VERSION_NAME = "1.3.3";
  public static final String TEST_URL = "https://test.app.example";
  public static final String REALEASE_URL = "https://app.example";
  public static final String LIBRARY_PACKAGE_NAME = "com.dornemex.re.housekeeper";
}
