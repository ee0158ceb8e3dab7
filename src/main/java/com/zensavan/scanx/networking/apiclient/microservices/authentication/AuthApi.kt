/*
 * Contract for authentication: login with a user name, password and optional request; logout by
 * uuid; and a readable and writable JWT token that may be null.
 */
package com.zensavan.scanx.networking.apiclient.microservices.authentication

import com.zensavan.scanx.networking.apiclient.apiclient.base.ApiResponse
import com.zensavan.scanx.networking.apiclient.apiclient.base.BaseApiResponse
import com.zensavan.scanx.networking.apiclient.microservices.authentication.requestdtos.LoginRequest
import com.zensavan.scanx.networking.apiclient.microservices.authentication.responsedtos.LoginResponse

interface AuthApi {
    suspend fun login(
        userName: String,
        userPassword: String,
        loginRequest: LoginRequest?
    ): ApiResponse<LoginResponse>

    suspend fun logout(uuid: String): ApiResponse<BaseApiResponse>
    var jwtToken: String?
}
