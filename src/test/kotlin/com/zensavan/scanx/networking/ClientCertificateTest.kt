/*
 * Checks that RetroNetwork's client presents its client certificate in the TLS handshake, using
 * okhttp-tls to make the server and client certificates. The server requires client auth and
 * trusts only the client's certificate. The client finds the server through the JVM trust-store
 * properties, which stop() clears so they do not carry into later tests. A second test checks that
 * the SSL setup gives null for a null builder.
 */
package com.zensavan.scanx.networking

import com.zensavan.scanx.networking.apiclient.apiclient.base.RetroNetwork
import com.zensavan.scanx.networking.apiclient.apiclient.base.SslOkHttpClient
import com.zensavan.scanx.networking.apiclient.apiclient.base.intercepters.FirebasePerfInterceptor_Factory
import java.io.File
import java.security.KeyStore
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClientCertificateTest {
    private val app = TestApp()
    /**
     * One device key pair and certificate, used by both tests.
     */
    private val client = HeldCertificate.Builder().commonName("scanx-device").build()

    @After
    fun stop() {
        app.backend.stop()
        System.clearProperty("javax.net.ssl.trustStore")
        System.clearProperty("javax.net.ssl.trustStorePassword")
    }

    @Test
    fun clientCertificateIsPresentedInTheHandshake() {
        val serverCertificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
        val server = MockWebServer()
        // false leaves the tunnel proxy off.
        server.useHttps(
            HandshakeCertificates.Builder()
                .heldCertificate(serverCertificate)
                .addTrustedCertificate(client.certificate)
                .build().sslSocketFactory(),
            false
        )
        // The handshake fails unless the client sends a certificate that the server trusts.
        server.requireClientAuth()
        server.enqueue(MockResponse().setBody("hello device"))
        // The client trusts the platform's default store: point it at one that holds the server's certificate.
        val trustStore = File(app.context.cacheDir, "trust.p12")
        // load(null, null) creates an empty store; the password given to store must match the
        // trustStorePassword property set below.
        KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("server", serverCertificate.certificate)
            trustStore.outputStream().use { store(it, "changeit".toCharArray()) }
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit")

        // The key and certificate passed here are what the server must see in the handshake.
        val network = RetroNetwork(
            app.context,
            FirebasePerfInterceptor_Factory.newInstance(app.context, false),
            privateKey = client.keyPair.private,
            certificate = client.certificate,
            baseUrl = server.url("/").toString()
        )
        val body = network.client.newCall(Request.Builder().url(server.url("/digi-ocr/detect/")).build()).execute()
            .use { it.body!!.string() }

        assertEquals("hello device", body)
        // single() also checks that exactly one certificate was sent, not a chain.
        assertEquals(client.certificate, server.takeRequest().handshake!!.peerCertificates.single())
        server.shutdown()
    }

    @Test
    fun nullBuilderGivesNull() {
        // With no builder, the setup is expected to return null rather than build a client.
        assertNull(SslOkHttpClient.setupOkHttpClientSSLSocket(null, client.keyPair.private, client.certificate))
    }
}
