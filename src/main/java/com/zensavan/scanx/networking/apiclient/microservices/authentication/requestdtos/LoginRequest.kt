/*
 * Carries the login grant type; @Keep protects it from shrinking.
 */
package com.zensavan.scanx.networking.apiclient.microservices.authentication.requestdtos

import androidx.annotation.Keep

@Keep
data class LoginRequest(
    val grantType: String? = null
)
