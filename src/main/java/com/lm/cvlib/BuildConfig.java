package com.lm.cvlib;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.lm.cvlib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String BUILD_VERSION = "3.9.5.2-face-verify-SNAPSHOT";
  public static final String GIT_REVERSION = "109";
  public static final String GIT_COMMIT_ID = "90956affd366852420fcb91a3e2b030ab64329c1";
  public static final String GIT_BRANCH = "feature/face_verify";
  public static final String BUILD_TIME = "2018/10/29 19:41:02.684";
}
