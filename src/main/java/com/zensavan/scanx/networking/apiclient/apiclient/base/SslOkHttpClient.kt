/*
 * Turns an OkHttpClient.Builder into a client that presents the given private key and certificate
 * in the TLS handshake and trusts the platform's default authorities. The key goes into an
 * in-memory KeyStore read by a KeyManagerFactory. The key and trust managers then feed one
 * SSLContext, whose socket factory is set on the builder.
 */
package com.zensavan.scanx.networking.apiclient.apiclient.base

import java.security.KeyStore
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.cert.Certificate
import java.util.Arrays
import javax.net.ssl.KeyManager
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

object SslOkHttpClient {
    fun setupOkHttpClientSSLSocket(
            okHttpBuilder: OkHttpClient.Builder?,
            privateKey: PrivateKey,
            certificate: Certificate
    ): OkHttpClient? {
        try {
            // Create a KeyStore holding the client key and certificate
            val keyStore: KeyStore = KeyStore.getInstance(KeyStore.getDefaultType())

            // Loading with a null stream creates an empty in-memory store, and a KeyStore must be
            // loaded before setKeyEntry or it throws.
            keyStore.load(null, null)

            // The entry uses alias "client", no password and a one-certificate chain, and the key
            // manager init below uses the same null password.
            keyStore.setKeyEntry("client", privateKey, null, arrayOf<Certificate>(certificate))

            // Create a TrustManager backed by the system default trust store
            val trustManagerFactory: TrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())

            trustManagerFactory.init(null as KeyStore?)
            val trustManagers: Array<TrustManager>? = trustManagerFactory.trustManagers
            val keyManagerFactory: KeyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())

            keyManagerFactory.init(keyStore, null)
            val keyManagers: Array<KeyManager>? = keyManagerFactory.keyManagers

            // Create an SSLSocketFactory that uses the client key and our TrustManager
            val sslContext: SSLContext = SSLContext.getInstance("TLS")

            sslContext.init(keyManagers, trustManagers, SecureRandom())
            val sslSocketFactory: SSLSocketFactory = sslContext.socketFactory
            // OkHttp needs the X509TrustManager alongside the socket factory. If none is found,
            // the IllegalStateException from error() is caught below and null is returned.
            val trustManager = getX509TrustManager(trustManagerFactory)

            // A null builder yields null without any exception.
            return okHttpBuilder?.sslSocketFactory(sslSocketFactory, trustManager)?.build()
        } catch (e: Exception) {
            e.printStackTrace()

            return null
        }
    }

    /**
     * singleOrNull returns the manager only when the factory holds exactly one, so zero managers,
     * several, or a single non-X509 one all reach error().
     */
    private fun getX509TrustManager(trustManagerFactory: TrustManagerFactory): X509TrustManager {
        return trustManagerFactory.trustManagers
                ?.singleOrNull() as? X509TrustManager
                ?: error("Wrong trust manager: ${trustManagerFactory.trustManagers?.let { Arrays.toString(it) }}")
    }
}
