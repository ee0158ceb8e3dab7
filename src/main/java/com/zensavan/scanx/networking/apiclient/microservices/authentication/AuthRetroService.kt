/*
 * Declares the auth service's Retrofit calls: login sends the basic credentials in the
 * Authorization header and gets a LoginResponse, and logout posts the session uuid.
 */
package com.zensavan.scanx.networking.apiclient.microservices.authentication

import com.zensavan.scanx.networking.apiclient.apiclient.base.BaseApiResponse
import com.zensavan.scanx.networking.apiclient.apiclient.base.intercepters.KEY_AUTHORIZATION
import com.zensavan.scanx.networking.apiclient.microservices.authentication.responsedtos.LoginResponse
import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthRetroService {

    /**
     * The grant type goes in the query string, as in URL_AUTH_TOKEN_FOR_KYC.
     */
    @POST(AuthRepository.URL_GET_JWT_TOKEN)
    suspend fun login(
        @Header(KEY_AUTHORIZATION) basicAuth: String,
        @Query("grant_type") grantType: String?
    ): Response<LoginResponse>

    /**
     * The answer is read into the bare BaseApiResponse, so callers learn only success and the
     * code.
     */
    @POST(AuthRepository.URL_LOGOUT)
    suspend fun logout(@Query("uuid") uuid: String): Response<BaseApiResponse>
}
