/*
 * Declares suspend calls for a scanning service that list countries and upload card images, a
 * selfie video and hand biometrics, each sent with region, request id and device details. Each
 * result comes wrapped in ApiResponse, so callers run in a coroutine and unwrap it.
 */
package com.zensavan.scanx.networking.apiclient.microservices.scanning

import com.zensavan.scanx.networking.apiclient.apiclient.base.ApiResponse
import com.zensavan.scanx.networking.apiclient.apiclient.models.BaseListResponse
import com.zensavan.scanx.networking.apiclient.apiclient.models.BaseResponse
import com.zensavan.scanx.networking.apiclient.microservices.scanning.responsedtos.CountryResponse
import com.zensavan.scanx.networking.apiclient.microservices.scanning.responsedtos.LivenessResponse
import com.zensavan.scanx.networking.apiclient.microservices.scanning.responsedtos.UploadBiometricResponse
import com.zensavan.scanx.networking.apiclient.microservices.scanning.responsedtos.UploadCardResponse
import java.io.File

interface ScanningApi {

    suspend fun fetchCountries(): ApiResponse<BaseListResponse<CountryResponse>>

    /**
     * Card sides go as strings, not files, and uuid may be null.
     */
    suspend fun uploadIdCard(
        cardFront: String,
        cardBack: String,
        regionName: String,
        uuid: String?,
        deviceType: String,
        osVersion: String,
        hardwareName: String
    ): ApiResponse<BaseResponse<UploadCardResponse>>

    /**
     * osVersion precedes deviceType here, unlike the other uploads, so positional arguments must
     * follow this order.
     */
    suspend fun uploadLiveliness(
        selfieVideo: File,
        regionName: String?,
        requestUuid: String?,
        osVersion: String,
        deviceType: String,
        hardwareName: String
    ): ApiResponse<BaseResponse<LivenessResponse>>

    suspend fun uploadBiometrics(
        leftHand: String,
        rightHand: String,
        regionName: String,
        uuid: String?,
        deviceType: String,
        osVersion: String,
        hardwareName: String
    ): ApiResponse<BaseResponse<UploadBiometricResponse>>
}
