/*
 * Checks the session flow against TestApp's backend. Login stores the token and flag in
 * CookiesManager, logout clears them, and a bearer token is added to requests. An expired token is
 * refreshed and the request retried, while a failed refresh ends the session through the
 * SessionValidator. CookiesManager is a global object that TestApp resets in its init.
 */
package com.zensavan.scanx.networking

import com.zensavan.scanx.networking.apiclient.apiclient.base.ApiResponse
import com.zensavan.scanx.networking.apiclient.apiclient.base.CookiesManager
import com.zensavan.scanx.networking.apiclient.apiclient.base.intercepters.CookiesInterceptor
import com.zensavan.scanx.networking.apiclient.apiclient.base.intercepters.SessionValidator
import com.zensavan.scanx.networking.apiclient.microservices.authentication.AuthRepository
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthTest {
    /**
     * Records the invalidate call in place of the base behaviour, so tests can assert that the
     * session was ended.
     */
    private val validator = object : SessionValidator() {
        var invalidated = false

        override fun invalidate() {
            invalidated = true
        }
    }
    /**
     * TestApp adds this validator to the network client and injects the auth repository into it.
     */
    private val app = TestApp(validator = validator)

    /**
     * Each test starts its own backend server, so each one is shut down.
     */
    @After
    fun stop() = app.backend.stop()

    /** A scanning call that needs a valid token: a hand-image upload. */
    private suspend fun upload() = app.scanning.uploadBiometrics(
        app.file("l.jpg"), app.file("r.jpg"), "PAK", "uuid-1", "android", "15", "pixel"
    )

    @Test
    fun loginStoresTokenAndFlag() = runBlocking {
        val result = app.login() as ApiResponse.Success

        assertEquals(result.data.accessToken, CookiesManager.jwtToken)
        assertTrue(CookiesManager.isLoggedIn)
    }

    @Test
    fun loginWithWrongPasswordLeavesSessionAsItWas() = runBlocking {
        // The backend answers 401 when the basic credentials differ, and the state reset by
        // TestApp's init must stay untouched.
        assertEquals(401, (app.login(password = "wrong") as ApiResponse.Error).code)

        assertNull(CookiesManager.jwtToken)
        assertFalse(CookiesManager.isLoggedIn)
    }

    @Test
    fun logoutClearsTokenAndFlag() = runBlocking {
        app.login()

        assertTrue(app.auth.logout("uuid-1") is ApiResponse.Success)
        // Logout is expected to leave an empty string as the token, not null.
        assertEquals("", CookiesManager.jwtToken)
        assertFalse(CookiesManager.isLoggedIn)
    }

    @Test
    fun bearerTokenGoesOnEveryRequestButTheClientCredentialsOne() {
        // A separate server captures the raw headers that the RetroNetwork client sends, with no
        // Retrofit in between.
        val server = MockWebServer()
        // One empty 200 answer for each of the three headerSent calls.
        repeat(3) { server.enqueue(MockResponse()) }
        fun headerSent(path: String): String? {
            // Closing the answer frees the connection; takeRequest then gives the request exactly
            // as the server received it.
            app.network.client.newCall(Request.Builder().url(server.url(path)).build()).execute().close()
            return server.takeRequest().getHeader("Authorization")
        }

        // TestApp set the token to null, so no Authorization header is expected.
        assertNull(headerSent("digi-ocr/bio_metric/"))
        CookiesManager.jwtToken = "stored-token"
        assertEquals("Bearer stored-token", headerSent("digi-ocr/bio_metric/"))
        // The client-credentials token path gets no bearer header even while a token is stored.
        assertNull(headerSent(AuthRepository.URL_AUTH_TOKEN_FOR_KYC))
        server.shutdown()
    }

    @Test
    fun expiredTokenIsRefreshedAndTheRequestRetried() = runBlocking {
        app.login()
        val firstToken = CookiesManager.jwtToken

        // Expiring twice checks that a refresh also works from a token obtained by an earlier
        // refresh.
        repeat(2) {
            app.backend.expireTokens()
            // The upload can only succeed if the 401 was answered by refreshing and retrying.
            assertTrue((upload() as ApiResponse.Success).data.data!!.leftHandPath!!.isNotEmpty())
        }
        assertNotEquals(firstToken, CookiesManager.jwtToken)
        assertTrue(CookiesManager.isLoggedIn)
        // The refresh succeeded, so the session must not have been ended.
        assertFalse(validator.invalidated)
    }

    @Test
    fun refreshClosesTheExpiredAnswerBeforeRetrying() = runBlocking {
        app.login()
        app.backend.expireTokens()
        // Without FirebasePerfInterceptor after it, which reads failed answers whole, the validator
        // gets the 401 with its body still open.
        val client = OkHttpClient.Builder().addInterceptor(CookiesInterceptor()).addInterceptor(validator).build()
        val logout = Request.Builder().url(app.backend.baseUrl + "auth/api/logout").post(ByteArray(0).toRequestBody()).build()

        // OkHttp refuses a second proceed while the earlier answer is open, so a 200 shows the
        // expired answer was closed before the retry.
        assertEquals(200, client.newCall(logout).execute().use { it.code })
    }

    @Test
    fun failedRefreshEndsTheSession() = runBlocking {
        app.login()
        // The refresh logs in again with the stored credentials, so a changed password makes it
        // fail.
        CookiesManager.userPassword = "changed-elsewhere"
        app.backend.expireTokens()

        // The caller still sees the 401, as an Error.
        assertEquals(401, (upload() as ApiResponse.Error).code)
        assertTrue(validator.invalidated)
        assertFalse(CookiesManager.isLoggedIn)
        assertEquals("", CookiesManager.jwtToken)
    }
}
