package com.lorrenia.quasato.purchase.activity.base.throwable

/** The server refused the recharge products: too many accounts have bought on this device (dm_error 10511). */
class GoogleDeviceLimitException(val code: Int, message: String?) : Exception(message)
