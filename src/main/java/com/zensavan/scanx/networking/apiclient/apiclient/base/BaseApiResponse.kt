package com.zensavan.scanx.networking.apiclient.apiclient.base

/**
 * Base class of the answer models. It declares no JSON field, as the models declare their own.
 */
open class BaseApiResponse
