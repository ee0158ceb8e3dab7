/*
 * Sends ID card images, a selfie video and hand biometric images to the scanning service as
 * multipart requests, and returns a fixed country list without a network call. Each upload method
 * turns its files into parts, wraps every text field as a "multipart/form-data" request body, and
 * runs the service call inside executeSafely from BaseRepository, returning its ApiResponse. For
 * card and liveness uploads, a regionName of exactly "UAE" selects the UAE-specific service
 * methods, which receive the region lowercased. No state is kept between calls beyond the injected
 * service.
 */
package com.zensavan.scanx.networking.apiclient.microservices.scanning

import com.zensavan.scanx.networking.apiclient.apiclient.base.ApiResponse
import com.zensavan.scanx.networking.apiclient.apiclient.base.BaseRepository
import com.zensavan.scanx.networking.apiclient.apiclient.models.BaseListResponse
import com.zensavan.scanx.networking.apiclient.apiclient.models.BaseResponse
import com.zensavan.scanx.networking.apiclient.microservices.scanning.responsedtos.CountryResponse
import com.zensavan.scanx.networking.apiclient.microservices.scanning.responsedtos.LivenessResponse
import com.zensavan.scanx.networking.apiclient.microservices.scanning.responsedtos.UploadBiometricResponse
import com.zensavan.scanx.networking.apiclient.microservices.scanning.responsedtos.UploadCardResponse

import java.io.File

import javax.inject.Inject

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class ScanningRepository @Inject constructor(private val service: ScanningRetroService) :
    BaseRepository(), ScanningApi {

    // Countries come from a fixed local list instead of the server
    override suspend fun fetchCountries(): ApiResponse<BaseListResponse<CountryResponse>> {
        // The response carries status 200, so callers handle it the same way as a successful
        // server reply.
        val dummyData = BaseListResponse<CountryResponse>()
        val list = mutableListOf<CountryResponse>()
        list.add(CountryResponse(
            name = "Pakistan",
            iso3Code = "PAK",
            iso2Code = "PK"
        ))
        list.add(CountryResponse(
            name = "United Arab Emirates",
            iso3Code = "ARE",
            iso2Code = "AE"
        ))
        // The result always holds the same two entries in this order: Pakistan, then United Arab
        // Emirates.
        dummyData.data = list
        return ApiResponse.Success(200, dummyData)
    }

    override suspend fun uploadIdCard(
        cardFront: String,
        cardBack: String,
        regionName: String,
        uuid: String?,
        deviceType: String,
        osVersion: String,
        hardwareName: String
    ): ApiResponse<BaseResponse<UploadCardResponse>> {
        // Both sides are sent as JPEG parts named "files_f" and "files_b". The strings are passed
        // on to prepareFileMultiPart unchanged.
        val fileF = prepareFileMultiPart("files_f", "image/jpeg", cardFront)
        val fileB = prepareFileMultiPart("files_b", "image/jpeg", cardBack)

        // The comparison is exact and case-sensitive, so "uae" or "ARE" takes the non-UAE branch.
        if (regionName == "UAE")
            return executeSafely {
                service.uploadIdCardUae(
                    fileF, fileB,
                    regionName.lowercase().toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                    uuid!!.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                    deviceType.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                    osVersion.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                    hardwareName.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                )
            }
        else
            return executeSafely {
                service.uploadIdCard(
                    fileF, fileB,
                    regionName.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                    uuid!!.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                    deviceType.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                    osVersion.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                    hardwareName.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                )
            }
    }

    override suspend fun uploadLiveliness(
        selfieVideo: File,
        regionName: String?,
        requestUuid: String?,
        osVersion: String,
        deviceType: String,
        hardwareName: String
    ): ApiResponse<BaseResponse<LivenessResponse>> {
        // The selfie becomes a part named "selfie_video" and is always labelled video/mp4.
        val video = createPartFromFile(selfieVideo, "selfie_video")
        val mapParams = mutableMapOf(
            "os_version" to osVersion.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
            "device_type" to deviceType.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
            "hardware_name" to hardwareName.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
            "requestUuid" to requestUuid!!.toRequestBody("multipart/form-data".toMediaTypeOrNull())
        )
        // The map is filled first, and region_name is added per branch, so both service methods
        // receive the same four base fields plus region_name.
        return if (regionName == "UAE") {
            mapParams["region_name"] =
                (regionName ?: "UAE").lowercase().toRequestBody("multipart/form-data".toMediaTypeOrNull())
            executeSafely {
                service.uploadLivelinessUae(
                    video, mapParams
                )
            }
        } else {
            // A null region is sent as "PAK", and any other value is sent unchanged. For example,
            // "PAK" stays "PAK" and "KSA" stays "KSA".
            mapParams["region_name"] =
                (regionName ?: "PAK").toRequestBody("multipart/form-data".toMediaTypeOrNull())
            executeSafely {
                service.uploadLiveliness(
                    video, mapParams
                )
            }
        }

    }

    /**
     * Unlike the other uploads, this method has a single endpoint for every region and always
     * lowercases regionName, so "PAK" is sent as "pak".
     */
    override suspend fun uploadBiometrics(
        leftHand: String,
        rightHand: String,
        regionName: String,
        uuid: String?,
        deviceType: String,
        osVersion: String,
        hardwareName: String
    ): ApiResponse<BaseResponse<UploadBiometricResponse>> {
        val left = prepareFileMultiPart(
            "files_left", "image/jpeg", leftHand
        )
        val right = prepareFileMultiPart(
            "files_right", "image/jpeg", rightHand
        )
        return executeSafely {
            service.uploadBiometrics(
                left,
                right,
                regionName.lowercase().toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                uuid?.toRequestBody("multipart/form-data".toMediaTypeOrNull()) ?: "".toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                deviceType.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                osVersion.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                hardwareName.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
            )
        }
    }

    private fun createPartFromFile(
        file: File,
        name: String
    ): MultipartBody.Part {
        // The media type is fixed at video/mp4 whatever the file actually contains. The part's
        // filename is taken from file.name.
        val videoRequestBody = file.asRequestBody("video/mp4".toMediaTypeOrNull())
        return MultipartBody.Part.createFormData(name, file.name, videoRequestBody)
    }

    /**
     * The Pakistan and UAE liveliness paths differ only by the leading "/" on the Pakistan one.
     */
    companion object {
        const val LIST_OF_COUNTRIES = "admin/api/countries"
        const val UPLOAD_CARD_FRONT_BACK_PK = "digi-ocr/detect/"
        const val URL_SAVE_LIVELINESS_PK = "/digi-ocr/face-liveliness/"

        const val UPLOAD_CARD_FRONT_BACK_PK_UAE = "digi-ocr/detect/uae"
        const val URL_SAVE_LIVELINESS_UAE = "digi-ocr/face-liveliness/"
        const val UPLOAD_BIOMETRICS = "digi-ocr/bio_metric/"
    }
}
