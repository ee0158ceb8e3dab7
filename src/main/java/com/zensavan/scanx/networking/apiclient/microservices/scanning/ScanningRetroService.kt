/*
 * Declares the scanning endpoints as a Retrofit interface, with each path taken from a
 * ScanningRepository constant. Every call is a suspend function that returns a Response, so
 * callers check the HTTP status before reading the body. The upload calls are multipart: they send
 * image or video file parts together with plain-text parts that describe the request and the
 * device.
 */
package com.zensavan.scanx.networking.apiclient.microservices.scanning

import com.zensavan.scanx.networking.apiclient.apiclient.models.BaseResponse
import com.zensavan.scanx.networking.apiclient.microservices.scanning.responsedtos.LivenessResponse
import com.zensavan.scanx.networking.apiclient.microservices.scanning.responsedtos.UploadBiometricResponse
import com.zensavan.scanx.networking.apiclient.microservices.scanning.responsedtos.UploadCardResponse
import kotlin.jvm.JvmSuppressWildcards
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

interface ScanningRetroService {

    /**
     * The body is typed only as Any, so the caller does any mapping to a concrete type.
     */
    @GET(ScanningRepository.LIST_OF_COUNTRIES)
    suspend fun fetchCountries(): Response<Any>

    @Multipart
    @POST(ScanningRepository.UPLOAD_CARD_FRONT_BACK_PK)
    suspend fun uploadIdCard(
        @Part cardFront: MultipartBody.Part,
        @Part cardBack: MultipartBody.Part,
        @Part("region_name") regionName: RequestBody,
        @Part("requestUuid") uuid: RequestBody,
        @Part("device_type") deviceType: RequestBody,
        @Part("os_version") osVersion: RequestBody,
        @Part("hardware_name") hardwareName: RequestBody
    ): Response<BaseResponse<UploadCardResponse>>

    /**
     * Uses the same part layout as uploadIdCard but posts to the UAE path.
     */
    @Multipart
    @POST(ScanningRepository.UPLOAD_CARD_FRONT_BACK_PK_UAE)
    suspend fun uploadIdCardUae(
        @Part cardFront: MultipartBody.Part,
        @Part cardBack: MultipartBody.Part,
        @Part("region_name") regionName: RequestBody,
        @Part("requestUuid") uuid: RequestBody,
        @Part("device_type") deviceType: RequestBody,
        @Part("os_version") osVersion: RequestBody,
        @Part("hardware_name") hardwareName: RequestBody,
    ): Response<BaseResponse<UploadCardResponse>>

    @Multipart
    @POST(ScanningRepository.URL_SAVE_LIVELINESS_PK)
    @JvmSuppressWildcards
    suspend fun uploadLiveliness(
        @Part selfieVideo: MultipartBody.Part,
        @PartMap params: Map<String, RequestBody>,
    ): Response<BaseResponse<LivenessResponse>>

    /**
     * Works like uploadLiveliness but posts to the UAE liveness path.
     */
    @Multipart
    @POST(ScanningRepository.URL_SAVE_LIVELINESS_UAE)
    @JvmSuppressWildcards
    suspend fun uploadLivelinessUae(
        @Part selfieVideo: MultipartBody.Part,
        @PartMap params: Map<String, RequestBody>,
    ): Response<BaseResponse<LivenessResponse>>

    /**
     * Sends the left and right files plus the same five metadata parts as the card upload, and
     * parses the reply as UploadBiometricResponse inside BaseResponse.
     */
    @Multipart
    @POST(ScanningRepository.UPLOAD_BIOMETRICS)
    suspend fun uploadBiometrics(
        @Part files_left: MultipartBody.Part,
        @Part files_right: MultipartBody.Part,
        @Part("region_name") regionName: RequestBody,
        @Part("requestUuid") uuid: RequestBody,
        @Part("device_type") deviceType: RequestBody,
        @Part("os_version") osVersion: RequestBody,
        @Part("hardware_name") hardwareName: RequestBody
    ): Response<BaseResponse<UploadBiometricResponse>>

}
