package com.lorrenia.gateway.exception

/** A gateway connection fault that is reported to the error log. */
class GatewayCommonException(message: String, cause: Throwable? = null) : Exception(message, cause)
