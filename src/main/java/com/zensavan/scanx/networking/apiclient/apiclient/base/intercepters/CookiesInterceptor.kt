package com.zensavan.scanx.networking.apiclient.apiclient.base.intercepters

import android.text.TextUtils
import com.zensavan.scanx.networking.apiclient.apiclient.base.CookiesManager
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * An OkHttp Interceptor which adds the stored JWT as a bearer Authorization header to outgoing requests.
 */
const val KEY_BASIC_LOGIN_URL = "oauth/token?grant_type=client_credentials"
/**
 * The trailing space separates the scheme from the token.
 */
const val KEY_BEARER = "Bearer "
const val KEY_AUTHORIZATION = "Authorization"
class CookiesInterceptor : Interceptor
{
    override fun intercept(chain: Interceptor.Chain): Response
    {
        val request = addCookiesInRequest(chain.request())
        return chain.proceed(request)
    }

    /*
      * Instead of adding the token in all ApiWebServices depending on the header property in retrofit,
      * the token is added here for every request except the client credentials token request
       * */
    private fun addCookiesInRequest(request: Request): Request {
        val requestBuilder: Request.Builder = request.newBuilder()

        // The header is added only when a stored token is non-empty and the URL is not the
        // client-credentials token request. addHeader appends, so any existing Authorization
        // header stays.
        if (!TextUtils.isEmpty(CookiesManager.getJwtToken()))
            if (!request.url.toString().contains(KEY_BASIC_LOGIN_URL))
                requestBuilder.addHeader(
                    KEY_AUTHORIZATION,
                    KEY_BEARER + CookiesManager.getJwtToken()
                )

        return requestBuilder.build()
    }
}
