/*
 * Carries the left and right hand paths from a biometric upload, read by Gson. It is Parcelable so
 * it can be passed between Android components.
 */
package com.zensavan.scanx.networking.apiclient.microservices.scanning.responsedtos

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class UploadBiometricResponse(
    @SerializedName("leftHandPath")
    var leftHandPath: String? = null,

    @SerializedName("rightHandPath")
    var rightHandPath: String? = null
) : Parcelable
