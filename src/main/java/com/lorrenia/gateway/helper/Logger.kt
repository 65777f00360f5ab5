/*
 * Gates logging behind isLog, which starts false; only e writes, to Android's error log.
 */
package com.lorrenia.gateway.helper

import android.util.Log

object Logger {
    private const val LOG_TAG = "GatewayHelper"

    @JvmStatic
    var isLog = false

    @JvmStatic
    fun d(msg: String) {
    }

    @JvmStatic
    fun e(msg: String) {
        if (isLog) {
            Log.e(LOG_TAG, msg)
        }
    }

    @JvmStatic
    fun w(msg: String) {
    }
}
