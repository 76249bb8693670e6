package com.lm.fucv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lm.fucv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final String BUILD_VERSION = "3.9.5.2-face-verify-SNAPSHOT";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from build type: release
  /**
   * branch: feature/face_verify
   * <br/>commitId: 664b317abdad286b65cecb378ab5c96df5e38064
   * <br/>repo version: 462
   * <br/>build time: 2018/10/29 20:09:39.221
   */
  public static final String GIT_BRANCH = "feature/face_verify";
  public static final String GIT_COMMIT_ID = "664b317abdad286b65cecb378ab5c96df5e38064";
  public static final String GIT_REVERSION = "462";
  public static final String BUILD_TIME = "2018/10/29 20:09:39.221";
}
