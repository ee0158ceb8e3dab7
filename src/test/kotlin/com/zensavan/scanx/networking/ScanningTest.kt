/*
 * Checks the scanning repository against TestApp's backend: countries come from a fixed list,
 * uploads go to a route chosen by region, failures map to Error codes, and UploadCardResponse
 * survives a Parcel. The backend stores each file under the request path and then the region_name
 * field, so the stored paths show which URL and region the repository sent.
 */
package com.zensavan.scanx.networking

import android.os.Parcel
import com.zensavan.scanx.networking.apiclient.apiclient.base.ApiResponse
import com.zensavan.scanx.networking.apiclient.microservices.scanning.responsedtos.UploadCardResponse
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScanningTest {
    private val app = TestApp()

    @After
    fun stop() = app.backend.stop()

    /**
     * The default front file holds "image front.jpg", written by app.file.
     */
    private suspend fun uploadCard(region: String, front: String = app.file("front.jpg")) =
        app.scanning.uploadIdCard(front, app.file("back.jpg"), region, "uuid-1", "android", "15", "pixel")

    private suspend fun uploadVideo(region: String?) =
        app.scanning.uploadLiveliness(File(app.file("selfie.mp4")), region, "uuid-1", "15", "android", "pixel")

    @Test
    fun countriesAreTheFixedLocalList() = runBlocking {
        // There is no login first, and the list is expected in this order.
        val countries = (app.scanning.fetchCountries() as ApiResponse.Success).data.data!!

        assertEquals(
            listOf(Triple("Pakistan", "PAK", "PK"), Triple("United Arab Emirates", "ARE", "AE")),
            countries.map { Triple(it.name, it.iso3Code, it.iso2Code) }
        )
    }

    @Test
    fun idCardGoesToTheRouteOfItsRegion() = runBlocking {
        app.login()

        // The folder detect/uae/uae/ means the URL was digi-ocr/detect/uae/ and region_name was
        // "uae"; for PAK, detect/PAK/ means the plain digi-ocr/detect/ URL with the region sent as
        // given.
        val uae = (uploadCard("UAE") as ApiResponse.Success).data.data!!
        assertEquals("uae", uae.country)
        assertTrue(uae.frontFilePath!!.contains("digi-ocr/detect/uae/uae/files_f-front.jpg"))
        // The stored back file holds the bytes that app.file wrote.
        assertEquals("image back.jpg", File(uae.backFilePath!!).readText())

        val other = (uploadCard("PAK") as ApiResponse.Success).data.data!!
        assertEquals("PAK", other.country)
        assertTrue(other.frontFilePath!!.contains("digi-ocr/detect/PAK/files_f-front.jpg"))
    }

    @Test
    fun livenessVideoGoesToTheRouteOfItsRegion() = runBlocking {
        app.login()

        val uae = (uploadVideo("UAE") as ApiResponse.Success).data.data!!
        assertEquals("image selfie.mp4", File(uae.videoUrl!!).readText())
        // The backend adds this flag for the liveness endpoint; the check is that it parses.
        assertEquals(true, uae.faceLivelinessStatus)
        assertTrue(uae.videoUrl!!.contains("digi-ocr/face-liveliness/uae/"))
        // A null region is expected to go to the PAK route.
        val other = (uploadVideo(null) as ApiResponse.Success).data.data!!
        assertTrue(other.videoUrl!!.contains("digi-ocr/face-liveliness/PAK/"))
    }

    @Test
    fun biometricsAreUploadedWithTheRegionLowercased() = runBlocking {
        app.login()

        // A null uuid is accepted.
        val result = app.scanning.uploadBiometrics(app.file("l.jpg"), app.file("r.jpg"), "PAK", null, "android", "15", "pixel")
        val hands = (result as ApiResponse.Success).data.data!!
        assertTrue(hands.leftHandPath!!.contains("digi-ocr/bio_metric/pak/"))
        assertEquals("image l.jpg", File(hands.leftHandPath!!).readText())
        assertEquals("image r.jpg", File(hands.rightHandPath!!).readText())
    }

    @Test
    fun failuresComeBackAsErrorResults() = runBlocking {
        // No login, so the backend answers 401.
        assertEquals(401, (uploadCard("PAK") as ApiResponse.Error).code)

        app.login()
        // An empty file part makes the backend answer 400.
        assertEquals(400, (uploadCard("PAK", front = app.file("empty.jpg", "")) as ApiResponse.Error).code)
        // A missing file fails while the body is written, giving an Error with no code.
        assertNull((uploadCard("PAK", front = "/no/such/front.jpg") as ApiResponse.Error).code)
    }

    @Test
    fun uploadCardResponseSurvivesAParcel() {
        // Fields left out keep their defaults, so the round trip covers null values too.
        val card = UploadCardResponse(name = "A. Khan", idNumber = "35202", country = "PAK", frontFilePath = "f.jpg")
        val parcel = Parcel.obtain()
        parcel.writeParcelable(card, 0)
        // Rewinds so the read starts from the written data.
        parcel.setDataPosition(0)

        assertEquals(card, parcel.readParcelable(javaClass.classLoader, UploadCardResponse::class.java))
    }
}
