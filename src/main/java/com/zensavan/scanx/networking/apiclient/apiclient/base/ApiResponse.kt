package com.zensavan.scanx.networking.apiclient.apiclient.base

/**
 * The result of every call: the answer's code and body, or an error with the code (null when no
 * answer came) and the message.
 */
sealed class ApiResponse<out T> {
    data class Success<out T>(val code: Int, val data: T) : ApiResponse<T>()

    data class Error(val code: Int?, val message: String?) : ApiResponse<Nothing>()
}
