/*
 * Gson and Parcelize response model carrying one optional object of type T from the JSON "data"
 * field, null until set.
 */
package com.zensavan.scanx.networking.apiclient.apiclient.models

import android.os.Parcelable
import com.zensavan.scanx.networking.apiclient.apiclient.base.BaseApiResponse
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
class BaseResponse<T> : BaseApiResponse(), Parcelable {
    @SerializedName("data")
    var data: T? = null
}
