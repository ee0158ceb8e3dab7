/*
 * Carries one finger's index and template string from a scanning response, which Gson fills and
 * which can be passed as a Parcelable.
 */
package com.zensavan.scanx.networking.apiclient.microservices.scanning.responsedtos

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Keep stops code shrinking from removing or renaming the fields that Gson fills by reflection,
 * and both stay null when a key is missing.
 */
@Keep
@Parcelize
internal data class FingerData(
    @SerializedName("fingerIndex")
    val fingerIndex: String? = null,
    @SerializedName("templateData")
    val templateData: String? = null
): Parcelable
