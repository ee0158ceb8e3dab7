/*
 * Holds the card details returned by a card upload as nullable strings, which Gson reads from JSON
 * by their SerializedName keys and which Android passes between components as a Parcelable.
 */
package com.zensavan.scanx.networking.apiclient.microservices.scanning.responsedtos

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor for Gson, and any key
 * missing from the JSON stays null; only the two file paths are var, so they can be set after
 * parsing.
 */
@Keep
@Parcelize
data class UploadCardResponse(

    @SerializedName("birth_date")
    val birthDate: String? = null,

    @SerializedName("card_number")
    val cardNumber: String? = null,

    @SerializedName("country")
    val country: String? = null,

    @SerializedName("expiry_date")
    val expiryDate: String? = null,

    @SerializedName("gender")
    val gender: String? = null,

    @SerializedName("guardian_name")
    val guardianName: String? = null,

    @SerializedName("id_number")
    val idNumber: String? = null,

    @SerializedName("issue_date")
    val issueDate: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("frontFilePath")
    var frontFilePath: String? = null,

    @SerializedName("backFilePath")
    var backFilePath: String? = null
) : Parcelable
