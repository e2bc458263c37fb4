package com.android.develop;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.android.ford";
  public static final String BUILD_TYPE = "release";
  public static final boolean IS_DEBUG = false;
  public static final String API_HOST = System.getProperty("api.host", "https://api.example/");
  public static final int VERSION_CODE = 30;
  public static final String VERSION_NAME = "1.2.5";
}
