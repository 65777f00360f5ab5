package com.lorrenia.quasato.purchase.activity.base.throwable

/** The server refused the recharge products on a device it does not trust (dm_error 4030010); [url] is what it said. */
class GoogleDangerousDeviceException(val code: Int, message: String?) : Exception(message) {
    val url: String get() = message ?: ""
}
