package com.jalralor.showcase;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalralor.CAMPUSMGMT";
  public static final String BUILD_TYPE = "release";
  public static final String CLIENT_KEY = "YOUR_CLIENT_KEY";
  public static final String TITLE = "CampusInsight";
  public static final String FLAVOR = "CAMPUSMGMT";
  public static final int VERSION_CODE = 4413;
  public static final String VERSION_NAME = "4.4.13";
  public static final String PROJECT_ID = "YOUR_PROJECT_ID";
}
