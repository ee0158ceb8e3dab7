package com.zensavan.scanx.networking

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.zensavan.scanx.networking.apiclient.apiclient.base.ApiResponse
import com.zensavan.scanx.networking.apiclient.apiclient.base.CookiesManager
import com.zensavan.scanx.networking.apiclient.apiclient.base.RetroNetwork
import com.zensavan.scanx.networking.apiclient.apiclient.base.intercepters.FirebasePerfInterceptor_Factory
import com.zensavan.scanx.networking.apiclient.apiclient.base.intercepters.SessionValidator
import com.zensavan.scanx.networking.apiclient.apiclient.base.intercepters.SessionValidator_MembersInjector
import com.zensavan.scanx.networking.apiclient.microservices.authentication.AuthRepository_Factory
import com.zensavan.scanx.networking.apiclient.microservices.authentication.requestdtos.LoginRequest
import com.zensavan.scanx.networking.apiclient.microservices.authentication.responsedtos.LoginResponse
import com.zensavan.scanx.networking.apiclient.microservices.scanning.ScanningRepository_Factory
import java.io.File
import org.robolectric.RuntimeEnvironment
import stubs.KycBackend

/**
 * The host app's part, for the tests and the README example: Firebase started with options, the
 * backend stand-in started, and the library's classes made and injected through the checked-in
 * Dagger factories, as the app's component does.
 */
class TestApp(
    private val userName: String = "agent",
    private val userPassword: String = "agent-password",
    validator: SessionValidator? = null
) {
    val context: Context = RuntimeEnvironment.getApplication()
    init {
        // Each Robolectric test has an application and a files folder of its own.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(
            context,
            FirebaseOptions.Builder()
                .setApplicationId("1:1234567890:android:0123456789abcdef")
                .setProjectId("scanx-test")
                .setApiKey("A" + "0".repeat(38))
                .build()
        )
        CookiesManager.jwtToken = null
        CookiesManager.isLoggedIn = false
    }

    val backend = KycBackend(userName, userPassword, File("target/kyc-backend"))
    val network = RetroNetwork(
        context,
        FirebasePerfInterceptor_Factory.create({ context }, { false }).get(),
        validator,
        baseUrl = backend.baseUrl
    )
    val auth = AuthRepository_Factory.create { network.authRetroService }.get()
    val scanning = ScanningRepository_Factory.create { network.scanningRetroService }.get()

    init {
        validator?.let { SessionValidator_MembersInjector.create { auth }.injectMembers(it) }
    }

    /** Logs the user in, keeping the credentials that a session refresh uses. */
    suspend fun login(password: String = userPassword): ApiResponse<LoginResponse> {
        CookiesManager.userName = userName
        CookiesManager.userPassword = password
        return auth.login(userName, password, LoginRequest(grantType = "password"))
    }

    /** Writes a file for an upload into the cache folder, and gives its path. */
    fun file(name: String, text: String = "image $name") =
        File(context.cacheDir, name).apply { writeText(text) }.path

    /** What Crashlytics has written so far to its session files named so: "userlog" or "event". */
    fun crashlytics(fileName: String): String =
        File(context.filesDir, ".crashlytics.v3").walk().filter { it.name.startsWith(fileName) }
            .joinToString("\n") { String(it.readBytes(), Charsets.ISO_8859_1) }
}
