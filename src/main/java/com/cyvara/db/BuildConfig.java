package com.cyvara.db;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.cyvara.db";
  public static final String LIBRARY_PACKAGE_NAME = "com.cyvara.db";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 157;
  public static final String VERSION_NAME = "1.5.7";

  public static final String MSG_USERNAME = "admin";
  public static final String MSG_PASSWORD = "YOUR_MSG_PASSWORD";
  public static final String MSG_ADDRESS = "203.0.113.10";
  public static final String MSG_PREFIX = "cyvara_cloud:2.0:";
  public static final int MSG_PORT = 5672;

  public static final String PROTOCOL = "http";
  public static final String HOST = "cloud.example";
  public static final String PATH = "examplecloud/api";
  public static final boolean is9801 = false;

  public static final int PORT = 80;
  public static final boolean enableLog = true;
}
