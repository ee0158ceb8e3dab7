/*
 * Gson and Parcelize response model whose JSON "data" field holds a list of T, starting as an
 * empty list. Open, unlike BaseResponse.
 */
package com.zensavan.scanx.networking.apiclient.apiclient.models

import android.os.Parcelable
import com.zensavan.scanx.networking.apiclient.apiclient.base.BaseApiResponse
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
open class BaseListResponse<T> : BaseApiResponse(), Parcelable {
    @SerializedName("data")
    var data: List<T>? = ArrayList()
}
