/*
 * Reads the access_token key into accessToken, which is nullable and defaults to null; this class
 * adds no other response field.
 */
package com.zensavan.scanx.networking.apiclient.microservices.authentication.responsedtos

import androidx.annotation.Keep
import com.zensavan.scanx.networking.apiclient.apiclient.base.BaseApiResponse
import com.google.gson.annotations.SerializedName

@Keep
data class LoginResponse(
    @SerializedName("access_token")
    val accessToken: String? = null,
): BaseApiResponse()
