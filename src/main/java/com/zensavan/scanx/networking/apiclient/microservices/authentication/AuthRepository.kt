/*
 * Implements AuthApi over a Retrofit service, running each call through executeSafely and changing
 * CookiesManager state only on ApiResponse.Success. Login stores the returned access token and
 * sets the logged-in flag. Logout sets the token to an empty string, not null, and clears the
 * flag. A failed call leaves the stored session unchanged.
 */
package com.zensavan.scanx.networking.apiclient.microservices.authentication

import com.zensavan.scanx.networking.apiclient.apiclient.base.ApiResponse
import com.zensavan.scanx.networking.apiclient.apiclient.base.BaseApiResponse
import com.zensavan.scanx.networking.apiclient.apiclient.base.BaseRepository
import com.zensavan.scanx.networking.apiclient.apiclient.base.CookiesManager
import com.zensavan.scanx.networking.apiclient.microservices.authentication.requestdtos.LoginRequest
import com.zensavan.scanx.networking.apiclient.microservices.authentication.responsedtos.LoginResponse
import javax.inject.Inject
import okhttp3.Credentials

class AuthRepository @Inject constructor(private val service: AuthRetroService) :
    BaseRepository(), AuthApi {
    override suspend fun login(
        userName: String,
        userPassword: String,
        loginRequest: LoginRequest?
    ): ApiResponse<LoginResponse> {
        // Credentials.basic builds the Authorization value "Basic " followed by base64 of
        // "userName:userPassword".
        val basicAuth = Credentials.basic(userName, userPassword)
        val result = executeSafely {
            // A null loginRequest passes a null grant type.
            service.login(basicAuth, loginRequest?.grantType)
        }
        if (result is ApiResponse.Success) {
            CookiesManager.setJwtToken(result.data.accessToken)
            CookiesManager.setLoggedIn(true)
        }
        return result
    }

    override suspend fun logout(uuid: String): ApiResponse<BaseApiResponse> {
        val result = executeSafely {
            service.logout(uuid)
        }
        if (result is ApiResponse.Success) {
            jwtToken = ""
            CookiesManager.setLoggedIn(false)
        }
        return result
    }

    /**
     * No backing field: every read and write goes straight to CookiesManager.
     */
    override var jwtToken: String?
        get() = CookiesManager.getJwtToken()
        set(token) = CookiesManager.setJwtToken(token)

    companion object {
        // Paths for the auth service. The KYC path also fixes its grant type in the query string.
        const val URL_GET_JWT_TOKEN = "/auth/oauth/token"
        const val URL_LOGOUT = "/auth/api/logout"
        const val URL_AUTH_TOKEN_FOR_KYC = "/auth/oauth/token?grant_type=client_credentials"
    }
}
