/*
 * Turns each Retrofit call into an ApiResponse and builds the multipart file parts that uploads
 * send. Repositories that extend it wrap their service calls in executeSafely, so callers get a
 * Success or an Error and never an exception.
 */
package com.zensavan.scanx.networking.apiclient.apiclient.base

import com.zensavan.scanx.networking.apiclient.apiclient.base.interfaces.IRepository
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response

abstract class BaseRepository : IRepository {
    /**
     * A 2xx answer with a body is a Success; any other answer, or an exception thrown by the call,
     * is an Error.
     */
    override suspend fun <T : BaseApiResponse> executeSafely(
        call: suspend () -> Response<T>?
    ): ApiResponse<T> {
        return try {
            val response = call()
            val body = response?.body()
            // A 2xx answer whose body came back null, such as an empty 204, takes the Error branch
            // with code 204.
            if (response != null && response.isSuccessful && body != null)
                ApiResponse.Success(response.code(), body)
            else
                ApiResponse.Error(response?.code(), response?.errorBody()?.string() ?: response?.message())
        } catch (e: Exception) {
            // No answer came, so the code is null; toString is the fallback when the exception has
            // no message.
            ApiResponse.Error(null, e.message ?: e.toString())
        }
    }

    protected fun prepareFileMultiPart(
        partName: String,
        mimeType: String,
        filePath: String
    ): MultipartBody.Part {
        // The file is not read here but when the request body is written, so a missing path fails
        // inside executeSafely as an Error with a null code.
        val file = File(filePath)
        return MultipartBody.Part.createFormData(partName, file.name, file.asRequestBody(mimeType.toMediaTypeOrNull()))
    }
}
