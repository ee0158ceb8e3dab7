/*
 * Holds the JSON result of a face liveness and selfie comparison call as Gson reads it. It holds
 * three nullable Boolean flags, a message, and selfie and video fields, on top of BaseApiResponse.
 */
package com.zensavan.scanx.networking.apiclient.microservices.scanning.responsedtos

import androidx.annotation.Keep
import com.zensavan.scanx.networking.apiclient.apiclient.base.BaseApiResponse
import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking from renaming these Gson-mapped properties. Message has no default, so
 * Kotlin callers must pass it.
 */
@Keep
data class LivenessResponse(
    @SerializedName("faceLivelinessStatus")
    var faceLivelinessStatus: Boolean? = false,

    @SerializedName("message")
    var message: String?,

    @SerializedName("selfieComparisonStatus")
    var selfieComparisonStatus: Boolean? = false,

    @SerializedName("selfie_url")
    var selfieUrl: String? = null,

    @SerializedName("selfie")
    var selfie: String? = null,

    @SerializedName("status")
    var status: Boolean? = false,

    @SerializedName("video_url")
    var videoUrl: String? = null,
) : BaseApiResponse()
