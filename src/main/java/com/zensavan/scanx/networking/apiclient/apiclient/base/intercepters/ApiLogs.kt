/*
 * Holds the details of one API call as nullable strings: endpoint, method, status code, request
 * body, response, and send and receive times in milliseconds.
 */
package com.zensavan.scanx.networking.apiclient.apiclient.base.intercepters

import com.google.gson.annotations.SerializedName

/**
 * Each property is a var that defaults to null, so an instance can start empty and be filled in
 * piece by piece.
 */
data class ApiLogs (
    @SerializedName("endPoint")
    var endPoint : String? = null,
    @SerializedName("method")
    var method : String? = null,
    @SerializedName("response")
    var response : String? = null,
    @SerializedName("statusCode")
    var statusCode : String? = null,
    @SerializedName("requestBody")
    var requestBody : String? = null,
    @SerializedName("receivedResponseAtMillis")
    var receivedResponseAtMillis : String? = null,
    @SerializedName("sentRequestAtMillis")
    var sentRequestAtMillis : String? = null
)
