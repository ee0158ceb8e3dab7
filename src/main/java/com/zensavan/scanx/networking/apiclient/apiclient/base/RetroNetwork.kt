package com.zensavan.scanx.networking.apiclient.apiclient.base

private const val TIME_OUT_READ = 60L
/**
 * 50 × 1024 × 1024 = 52,428,800 bytes; the trailing L makes the product a Long.
 */
private const val DISK_CACHE_SIZE = 50 * 1024 * 1024L
private const val TIME_CONNECT = 60L
