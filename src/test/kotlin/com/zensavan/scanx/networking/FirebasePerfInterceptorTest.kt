/*
 * Checks what the Firebase performance interceptor writes to Crashlytics. A failed call logs an
 * API_LOG line with an ApiLogs JSON and records a NetworkCallFailedExceptionScanX event. A
 * successful call is logged only with lossless logging on, as FULL_API_LOG with a
 * TestApiLogExceptionScanX event. Crashlytics writes its session files in the background, so every
 * check polls them.
 */
package com.zensavan.scanx.networking

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.gson.Gson
import com.zensavan.scanx.networking.apiclient.apiclient.base.intercepters.ApiLogs
import com.zensavan.scanx.networking.apiclient.apiclient.base.intercepters.FirebasePerfInterceptor_Factory
import com.zensavan.scanx.networking.apiclient.apiclient.base.intercepters.NetworkCallFailedExceptionScanX
import com.zensavan.scanx.networking.apiclient.apiclient.base.intercepters.TestApiLogExceptionScanX
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FirebasePerfInterceptorTest {
    private val app = TestApp()
    /**
     * A plain server, separate from TestApp's backend, gives the fixed answers.
     */
    private val server = MockWebServer()

    @After
    fun stop() {
        server.shutdown()
        app.backend.stop()
    }

    /** Calls the server through a client with the interceptor, and gives the answer's code and body. */
    private fun call(code: Int, body: String, enableLosslessLogging: Boolean = false): Pair<Int, String> {
        // Each call enqueues one answer and builds a fresh client, so the logging flag applies to
        // that call only.
        server.enqueue(MockResponse().setResponseCode(code).setBody(body))
        val client = OkHttpClient.Builder()
            .addInterceptor(FirebasePerfInterceptor_Factory.newInstance(app.context, enableLosslessLogging))
            .build()
        // Reading the body after the interceptor ran checks that logging leaves it readable.
        return client.newCall(Request.Builder().url(server.url("/digi-ocr/detect/42")).build()).execute()
            .use { it.code to it.body!!.string() }
    }

    /** Waits until Crashlytics' session files of that name hold the text, and gives them. */
    private fun crashlyticsOnceItHolds(fileName: String, text: String): String {
        // Polls up to 100 times, 100 ms apart, about 10 seconds in all.
        repeat(100) {
            app.crashlytics(fileName).let { if (it.contains(text)) return it }
            Thread.sleep(100)
        }
        throw AssertionError("Crashlytics wrote no $text")
    }

    @Test
    fun failedCallIsLoggedWithItsApiLogAndRecorded() {
        assertEquals(500 to "server fault", call(500, "server fault"))

        // [^}]* stops at the first closing brace, so this works only while the JSON holds no
        // nested object.
        val json = Regex("API_LOG: (\\{[^}]*\\})").find(crashlyticsOnceItHolds("userlog", "API_LOG: {"))!!.groupValues[1]
        val log = Gson().fromJson(json, ApiLogs::class.java)
        // The request went to digi-ocr/detect/42, and the trailing /42 is expected to be dropped
        // from endPoint.
        assertTrue(log.endPoint!!.endsWith("digi-ocr/detect"))
        assertEquals("GET", log.method)
        assertEquals("server fault", log.response)
        // The status code is logged as a string.
        assertEquals("500", log.statusCode)
        assertTrue(log.sentRequestAtMillis!!.isNotEmpty() && log.receivedResponseAtMillis!!.isNotEmpty())
        crashlyticsOnceItHolds("event", "\"type\":\"${NetworkCallFailedExceptionScanX::class.java.name}\"")
    }

    @Test
    fun successfulCallIsLoggedOnlyWithLosslessLogging() {
        assertEquals(200 to "fine", call(200, "fine"))
        // The test relies on log lines being written in order: once this marker appears, anything
        // the first call logged would already be there.
        val marker = "MARKER ${System.nanoTime()}"
        Firebase.crashlytics.log(marker)
        assertFalse(crashlyticsOnceItHolds("userlog", marker).contains("API_LOG"))

        assertEquals(200 to "all of it", call(200, "all of it", enableLosslessLogging = true))
        // The full log holds the endpoint followed by the body.
        assertTrue(crashlyticsOnceItHolds("userlog", "FULL_API_LOG: ").contains("digi-ocr/detect all of it"))
        crashlyticsOnceItHolds("event", "\"type\":\"${TestApiLogExceptionScanX::class.java.name}\"")
    }
}
