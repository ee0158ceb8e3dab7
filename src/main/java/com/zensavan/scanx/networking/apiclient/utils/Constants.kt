/*
 * Holds the base URL shared by the networking API client code.
 */
package com.zensavan.scanx.networking.apiclient.utils

object Constants {

    const val BASE_URL: String = "https://dev.kyc.service.example/"
}
