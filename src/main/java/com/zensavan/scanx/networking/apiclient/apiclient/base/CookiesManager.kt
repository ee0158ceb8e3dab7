package com.zensavan.scanx.networking.apiclient.apiclient.base

/**
 * The session store, kept in memory. Callers use both the properties and the get/set methods,
 * so the properties' JVM accessors carry other names.
 */
object CookiesManager {
    @get:JvmName("jwtTokenValue")
    @set:JvmName("jwtTokenValue")
    var jwtToken: String? = null

    @set:JvmName("loggedInValue")
    var isLoggedIn: Boolean = false

    var userName: String? = null

    var userPassword: String? = null

    fun getJwtToken(): String? = jwtToken

    fun setJwtToken(token: String?) {
        jwtToken = token
    }

    fun setLoggedIn(loggedIn: Boolean) {
        isLoggedIn = loggedIn
    }
}
