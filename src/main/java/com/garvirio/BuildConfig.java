package com.garvirio;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.instantconsult";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "CLIENT_STAGING_Release";
  public static final int VERSION_CODE = 205;
  public static final String VERSION_NAME = "10.0.1";
  public static final String BASE_URL = "https://api.service.example/";
  public static final String GOOGLE_URL = "https://maps.googleapis.com/maps/api/";
  public static final String INSTANT_SWITCH_API_BASE_URL = "https://portal.example/#/auto/";
  public static final String TEST_CONNECTION_BASE_URL = "https://api.service.example/";
}
