/*
 * Contract for a token refresh flag and an invalidation action.
 */
package com.zensavan.scanx.networking.apiclient.apiclient.base.interfaces

interface TokenValidator {

      var tokenRefreshInProgress: Boolean
     fun invalidate()
}
