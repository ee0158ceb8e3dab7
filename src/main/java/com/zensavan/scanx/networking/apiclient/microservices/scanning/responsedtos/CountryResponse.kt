/*
 * Describes one country record, mapping each JSON key through @SerializedName onto a nullable,
 * mutable property, so a missing key leaves that property null.
 */
package com.zensavan.scanx.networking.apiclient.microservices.scanning.responsedtos

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CountryResponse(
    @SerializedName("uuid")
    var uuid: String? = null,

    @SerializedName("active")
    var active: Boolean? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("iso3Code")
    var iso3Code: String? = null,

    @SerializedName("iso2Code")
    var iso2Code: String? = null,

    @SerializedName("code")
    var code: String? = null,

    @SerializedName("numericCode")
    var numericCode: String? = null
)
