package com.lorrenia.quasato.core.toolkit

import android.content.Context

/** Whether the device has a network, under the names some callers use (see NetworkUtils). */
object NetworkChecker {

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = NetworkUtils.isNetworkAvailable(context)

    @JvmStatic
    fun isConnected(context: Context?): Boolean = NetworkUtils.isNetworkAvailable(context)

    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean = NetworkUtils.isNetworkAvailable(context)
}
