package com.tencent.qqmusic.sword.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.tencent.qqmusic.sword.base";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_NUMBER = "467";
  public static final String GIT_BRANCH = "develop/3.4.1-tencent-cloud";
  public static final String VERSION = "3.4.1-develop/3.4.1-tencent-cloud-2d54867c9b9a5bdc70f731db9f06f6c860e658da";
  public static final String PIPELINE_ID = "p-d481d1f81c4547d1b9765d79c5564fff";
  public static final String BUILD_N0 = "b-3e035425a70043ff881a80eefc7aa7fb";
}
