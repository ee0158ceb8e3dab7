/*
 * Declares a way to run a suspend Retrofit call, whose Response may be null, and wrap the outcome
 * in an ApiResponse.
 */
package com.zensavan.scanx.networking.apiclient.apiclient.base.interfaces

import com.zensavan.scanx.networking.apiclient.apiclient.base.ApiResponse
import com.zensavan.scanx.networking.apiclient.apiclient.base.BaseApiResponse
import retrofit2.Response

interface IRepository {
    suspend fun <T : BaseApiResponse> executeSafely(
        call: suspend () -> Response<T>?
    ): ApiResponse<T>
}
