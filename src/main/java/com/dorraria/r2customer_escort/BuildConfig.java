package com.dorraria.r2customer_escort;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorraria.r2customer_escort";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "meizu";
  public static final int VERSION_CODE = 25;
  public static final String VERSION_NAME = "1.3.0";
}
