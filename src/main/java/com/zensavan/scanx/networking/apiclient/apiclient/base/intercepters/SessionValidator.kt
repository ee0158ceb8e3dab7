/*
 * Retries a request once after refreshing the session when a logged-in user gets a 401. The first
 * request to hit the 401 claims the refresh flag, blocks on a refresh-token login and, on success,
 * resends the original request with the new bearer token from CookiesManager. If the login fails
 * or authApi was never injected, the session is cleared and invalidate is called. Other requests
 * that get a 401 while the flag is set return their 401 unchanged.
 */
package com.zensavan.scanx.networking.apiclient.apiclient.base.intercepters

import com.zensavan.scanx.networking.apiclient.apiclient.base.ApiResponse
import com.zensavan.scanx.networking.apiclient.apiclient.base.CookiesManager
import com.zensavan.scanx.networking.apiclient.apiclient.base.interfaces.TokenValidator
import com.zensavan.scanx.networking.apiclient.microservices.authentication.AuthApi
import com.zensavan.scanx.networking.apiclient.microservices.authentication.requestdtos.LoginRequest
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

abstract class SessionValidator : TokenValidator, Interceptor {

    @Inject
    lateinit var authApi: AuthApi

    /**
     * Volatile so that clearing the flag outside the synchronized method is seen by other threads.
     */
    @Volatile
    override var tokenRefreshInProgress: Boolean = false

    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        val response = chain.proceed(original)

        // Short-circuiting means the flag is only claimed for a 401 while logged in.
        if (CookiesManager.isLoggedIn && response.code == ERRORCODE && startTokenRefresh()) {
            if (::authApi.isInitialized) {
                // runBlocking holds the OkHttp thread until the suspending login finishes.
                val result = runBlocking {
                    authApi.login(
                        CookiesManager.userName!!,
                        CookiesManager.userPassword!!,
                        LoginRequest(
                            grantType = "refresh_token"
                        )
                    )
                }
                // Cleared before the retry so a later 401 can trigger a new refresh.
                tokenRefreshInProgress = false

                if (result is ApiResponse.Success) {
                    // header replaces any existing Authorization value, using the token stored by
                    // the successful login.
                    val requestBuilder = original.newBuilder()
                        .header(KEY_AUTHORIZATION, KEY_BEARER + CookiesManager.jwtToken)
                        .method(original.method, original.body)
                    // The 401 response is closed before proceeding again so its resources are
                    // released.
                    response.close()
                    return chain.proceed(requestBuilder.build())
                } else {
                    sessionExpire()
                }
            } else {
                // Without an injected authApi no refresh is possible, so the session ends at once.
                sessionExpire()
                tokenRefreshInProgress = false
            }
        }
        return response
    }

    /** Sets the flag if no other request's refresh has, as one step for concurrent 401s. */
    @Synchronized
    private fun startTokenRefresh(): Boolean {
        if (tokenRefreshInProgress) return false
        tokenRefreshInProgress = true
        return true
    }

    /**
     * Marks the user logged out and empties the token, then calls invalidate so the implementing
     * class can react.
     */
    private fun sessionExpire() {
        CookiesManager.isLoggedIn = false
        CookiesManager.jwtToken = ""
        invalidate()
    }

}

private const val ERRORCODE = 401
