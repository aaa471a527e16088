package com.drabefen.appshell;

/**
 * Automatic generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.drabefen.yueshitong";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gov_wechat";
  public static final int VERSION_CODE = 34014019;
  public static final String VERSION_NAME = "3.40.14.19";
  public static final boolean NEUTRAL = true;
}
