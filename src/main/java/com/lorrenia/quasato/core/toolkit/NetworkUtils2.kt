package com.lorrenia.quasato.core.toolkit

import android.content.Context

/**
 * The network checks of [NetworkUtils], and which of the app's processes this is
 * ([RoomInfoViewModel]), under the names some callers use.
 */
object NetworkUtils2 {
    @JvmStatic fun isNetworkAvailable(context: Context?): Boolean = NetworkUtils.isNetworkAvailable(context)
    @JvmStatic fun isConnected(context: Context?): Boolean = NetworkUtils.isNetworkAvailable(context)
    @JvmStatic fun isNetworkConnected(context: Context?): Boolean = NetworkUtils.isNetworkAvailable(context)
    @JvmStatic fun isWifiConnected(context: Context?): Boolean = NetworkUtils.isWifiConnected(context)
    @JvmStatic fun isMobileConnected(context: Context?): Boolean = NetworkUtils.isMobileConnected(context)
    @JvmStatic fun getNetworkType(context: Context?): String = NetworkUtils.getNetworkType(context)

    @JvmStatic fun isMainProcess(context: Context): Boolean = RoomInfoViewModel.isMainProcess(context)
    @JvmStatic fun getProcessName(): String = RoomInfoViewModel.getProcessName(App.INSTANCE) ?: ""
    @JvmStatic fun getProcessNameCompat(): String = getProcessName()
    @JvmStatic fun processName(): String = getProcessName()
}
