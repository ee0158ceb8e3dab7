/*
 * Holds a token response; its snake_case property names are the serialized field names, and @Keep
 * stops shrinking from renaming or removing them.
 */
package com.zensavan.scanx.networking.apiclient.microservices.authentication.responsedtos

import androidx.annotation.Keep
import com.zensavan.scanx.networking.apiclient.apiclient.base.BaseApiResponse

@Keep
data class AuthResponse(
    val access_token: String,
    val expires_in: Int,
    val jti: String,
    val scope: String,
    val token_type: String,
):BaseApiResponse()
