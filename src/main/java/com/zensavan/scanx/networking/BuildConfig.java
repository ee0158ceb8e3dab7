package com.zensavan.scanx.networking;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.zensavan.scanx.networking";
    public static final String BUILD_TYPE = "release";
}
