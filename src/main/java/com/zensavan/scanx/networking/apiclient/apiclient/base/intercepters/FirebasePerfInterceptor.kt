/*
 * Wraps each OkHttp call in a Firebase Performance trace named after a normalized endpoint and an
 * HTTP metric keyed by the full URL and method, then reports to Crashlytics. Both measurements
 * start before the request proceeds. Payload sizes, status code and an endpoint attribute are set
 * from the response before both are stopped. Non-2xx responses become an ApiLogs JSON breadcrumb
 * plus a recorded non-fatal, and when lossless logging is on every response is reported too.
 * Bodies are only peeked, so the caller still gets an unread response.
 */
package com.zensavan.scanx.networking.apiclient.apiclient.base.intercepters

import android.content.Context
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.perf.FirebasePerformance
import com.google.gson.Gson
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Equals the length of ".com/", so getApiEndPoint starts reading just after that marker.
 */
const val START_INDEX = 5

const val KEY_ENDPOINT = "ENDPOINT"

const val KEY_API_LOG = "API_LOG"

const val FULL_KEY_API_LOG = "FULL_API_LOG"

/**
 * Only an explicit true for enableLosslessLogging turns on full-body reporting; false and null
 * both leave it off.
 */
class FirebasePerfInterceptor @Inject constructor(
    val context: Context,
    val enableLosslessLogging:Boolean? = false
) :
    Interceptor {


    /**
     * The trace is named by the normalized endpoint, so calls whose URLs differ only in ids share
     * one trace and its per-call counter.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Extract endpoint for Firebase performance trace name
        val endpoint = getApiEndPoint(request.url.toString())

        // Start Firebase Trace
        val trace = FirebasePerformance.getInstance().newTrace(endpoint).apply {
            start()
        }
        // Increment counter for default API call
        trace.incrementMetric(endpoint, 1)

        // Start HTTP metric
        val metric = FirebasePerformance.getInstance()
            .newHttpMetric(request.url.toString(), request.method).apply {
                // Start metric measurement
                start()
            }

        // Execute request and get response
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            // Stop measurements of a call that failed
            metric.stop()
            trace.stop()
            // Rethrowing passes the network failure to the caller after both measurements are
            // stopped; no Crashlytics report is made on this path.
            throw e
        }

        // Track request payload size
        request.body.let {
            // A null body records 0; an unknown length, which OkHttp reports as -1, is passed
            // through unchanged.
            metric.setRequestPayloadSize(it?.contentLength() ?: 0)
        }

        // Track response payload size
        response.body.let {
            metric.setResponsePayloadSize(it?.contentLength() ?: 0)
        }

        metric.setHttpResponseCode(response.code)

        // Add endpoint as attribute
        metric.putAttribute(KEY_ENDPOINT, endpoint)

        if (enableLosslessLogging==true){
            // peekBody with Long.MAX_VALUE copies the whole body into memory without consuming it,
            // so the response returned below stays readable.
            Firebase.crashlytics.log("$FULL_KEY_API_LOG: $endpoint ${response.peekBody(Long.MAX_VALUE).string()}")
            // In this mode every response, successful or not, is recorded as a non-fatal carrying
            // URL, body and status.
            Firebase.crashlytics.recordException(
                TestApiLogExceptionScanX(
                    message = "$FULL_KEY_API_LOG: URL: ${request.url}, response: ${
                        response.peekBody(
                            Long.MAX_VALUE
                        ).string()
                    }, statusCode: ${response.code}, isSuccessful ${response.isSuccessful}",
                    url = endpoint,
                    statusCode = response.code
                )
            )

        }

        if (!response.isSuccessful) {
            with(response) {
                // Send and receive times are rendered in the device's default time zone by
                // toFormattedDateTime.
                val apiLog = ApiLogs(
                    endPoint = endpoint,
                    method = request.method,
                    response = peekBody(Long.MAX_VALUE).string(),
                    statusCode = code.toString(),
                    receivedResponseAtMillis = this.receivedResponseAtMillis.toFormattedDateTime(),
                    sentRequestAtMillis = this.sentRequestAtMillis.toFormattedDateTime()

                )
                // The breadcrumb is logged before the exception is recorded, so the ApiLogs JSON
                // accompanies that non-fatal.
                Firebase.crashlytics.log("$KEY_API_LOG: ${Gson().toJson(apiLog)}")
                // Log response details for failed requests
                Firebase.crashlytics.recordException(
                    NetworkCallFailedExceptionScanX(
                        message = "$FULL_KEY_API_LOG: URL: ${request.url}, response: ${
                            peekBody(
                                Long.MAX_VALUE
                            ).string()
                        }, statusCode: ${code}, isSuccessful ${response.isSuccessful}",
                        url = this.request.url.toString(),
                        statusCode = response.code
                    )
                )
            }
        }

        // Stop measurements
        metric.stop()
        // Stopping comes after payload sizes, response code and the endpoint attribute are set, so
        // they are included in the recorded metric.
        trace.stop()

        return response
    }

    /**
     * Takes the path after ".com/" without the query, strips UUIDs and numeric ids
     * (except version numbers like v1) and normalizes the slashes.
     */
    private fun getApiEndPoint(url: String): String {
        return url
            .substring(url.indexOf(".com/") + START_INDEX)
            .takeWhile { it != '?' }
            .replace(
                Regex("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}|(?<!v)\\d+"),
                ""
            )
            .replace("//", "/")
            .removeSuffix("/")
    }

    /**
     * Produces a string with milliseconds and a zone abbreviation; a new formatter per call keeps
     * SimpleDateFormat instances from being shared between threads.
     */
    fun Long.toFormattedDateTime(): String {
        val formatter =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS z", Locale.US).apply {
                timeZone = TimeZone.getDefault()
            }
        return formatter.format(Date(this))
    }
}
