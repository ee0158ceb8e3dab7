/*
 * Builds one OkHttpClient with a disk cache, timeouts and an ordered interceptor chain. If both a
 * key and a certificate are given, the client uses client-certificate TLS. A Gson-backed Retrofit
 * is then built on that client, and both services are created from it during construction.
 */
package com.zensavan.scanx.networking.apiclient.apiclient.base

import android.content.Context
import com.zensavan.scanx.networking.apiclient.apiclient.base.intercepters.CookiesInterceptor
import com.zensavan.scanx.networking.apiclient.apiclient.base.intercepters.FirebasePerfInterceptor
import com.zensavan.scanx.networking.apiclient.apiclient.base.intercepters.SessionValidator
import com.zensavan.scanx.networking.apiclient.microservices.authentication.AuthRetroService
import com.zensavan.scanx.networking.apiclient.microservices.scanning.ScanningRetroService
import com.zensavan.scanx.networking.apiclient.utils.Constants
import java.security.PrivateKey
import java.security.cert.Certificate
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

private const val TIME_OUT_READ = 60L
/**
 * 50 * 1024 * 1024 gives 52,428,800 bytes (50 MiB), stored under the app's cache directory.
 */
private const val DISK_CACHE_SIZE = 50 * 1024 * 1024L
private const val TIME_CONNECT = 60L

/**
 * Builds the client and the Retrofit that every call goes through, and the retro services on it.
 * With a client key and certificate, the client presents them in the TLS handshake.
 */
class RetroNetwork(
    context: Context,
    firebasePerfInterceptor: FirebasePerfInterceptor,
    sessionValidator: SessionValidator? = null,
    privateKey: PrivateKey? = null,
    certificate: Certificate? = null,
    baseUrl: String = Constants.BASE_URL
) {
    val client: OkHttpClient

    val authRetroService: AuthRetroService

    val scanningRetroService: ScanningRetroService

    init {
        val builder = OkHttpClient.Builder()
            .cache(Cache(context.cacheDir, DISK_CACHE_SIZE))
            .connectTimeout(TIME_CONNECT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT_READ, TimeUnit.SECONDS)
            .addInterceptor(CookiesInterceptor())
        // Application interceptors run in the order they are added: the cookie header is set
        // first, the optional session validator runs next, and the performance interceptor runs
        // last, so it sees the request with the Authorization header already set.
        sessionValidator?.let { builder.addInterceptor(it) }
        builder.addInterceptor(firebasePerfInterceptor)

        client = if (privateKey != null && certificate != null)
            // The setup returns null if any SSL step throws, and the !! then makes construction
            // fail with a NullPointerException rather than fall back to the plain client.
            SslOkHttpClient.setupOkHttpClientSSLSocket(builder, privateKey, certificate)!!
        else
            builder.build()

        // Retrofit rejects a base URL whose path does not end with a slash, so a custom baseUrl
        // must keep its trailing slash.
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        // Both services share this Retrofit, and so share one client, base URL and converter.
        authRetroService = retrofit.create(AuthRetroService::class.java)
        scanningRetroService = retrofit.create(ScanningRetroService::class.java)
    }
}
