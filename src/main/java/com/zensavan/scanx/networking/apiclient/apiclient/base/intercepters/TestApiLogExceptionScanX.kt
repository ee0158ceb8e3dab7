/*
 * Carries a response's message, URL and status code, with the message serialized by Gson under
 * "response".
 */
package com.zensavan.scanx.networking.apiclient.apiclient.base.intercepters

import com.google.gson.annotations.SerializedName

class TestApiLogExceptionScanX(
    @SerializedName("response")
    override val message: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("statusCode")
    val statusCode: Int? = null
) : Exception(message)
