/*
 * Reads its inputs from system properties and calls the repositories in the order a real session
 * needs. Login comes first so the token is stored, then the uploads run under one random uuid, and
 * logout uses that same uuid. Each result is printed, not asserted, so a failing step does not
 * stop the later ones.
 */
package com.zensavan.scanx.networking

import android.os.Build
import com.zensavan.scanx.networking.apiclient.apiclient.base.ApiResponse
import com.zensavan.scanx.networking.apiclient.apiclient.base.intercepters.SessionValidator
import com.zensavan.scanx.networking.apiclient.apiclient.models.BaseListResponse
import com.zensavan.scanx.networking.apiclient.apiclient.models.BaseResponse
import com.zensavan.scanx.networking.apiclient.microservices.authentication.responsedtos.LoginResponse
import java.io.File
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README example, run only when named (-Dtest=Example): it does the app's part once, then logs
 * in, lists the countries, uploads the files that the user names, logs out and prints each result.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    /**
     * A missing property fails at once, naming the flag to give; only region has a default, PAK.
     */
    private fun arg(name: String) = System.getProperty(name) ?: error("give -D$name")

    @Test
    fun run() = runBlocking {
        // Only prints, so the run shows where a session ended.
        val validator = object : SessionValidator() {
            override fun invalidate() = println("The session ended.")
        }
        val app = TestApp(arg("user"), arg("password"), validator)
        // One uuid ties all the uploads and the logout together.
        val uuid = UUID.randomUUID().toString()
        val region = System.getProperty("region", "PAK")

        show("Log in", app.login())
        show("Countries", app.scanning.fetchCountries())
        show("ID card", app.scanning.uploadIdCard(arg("front"), arg("back"), region, uuid, "android", Build.VERSION.RELEASE, Build.MODEL))
        // uploadLiveliness takes the OS version before the platform, unlike the other two uploads.
        show("Liveness", app.scanning.uploadLiveliness(File(arg("video")), region, uuid, Build.VERSION.RELEASE, "android", Build.MODEL))
        show("Biometrics", app.scanning.uploadBiometrics(arg("left"), arg("right"), region, uuid, "android", Build.VERSION.RELEASE, Build.MODEL))
        show("Log out", app.auth.logout(uuid))
        app.backend.stop()
    }

    /**
     * Unwraps the payload of the known wrapper types; any other success body, such as logout's,
     * shows only the code.
     */
    private fun show(step: String, result: ApiResponse<*>) = println(
        "$step: " + when (result) {
            is ApiResponse.Error -> result
            is ApiResponse.Success -> when (val data = result.data) {
                is BaseResponse<*> -> data.data
                is BaseListResponse<*> -> data.data
                is LoginResponse -> data
                else -> "done (${result.code})"
            }
        }
    )
}
