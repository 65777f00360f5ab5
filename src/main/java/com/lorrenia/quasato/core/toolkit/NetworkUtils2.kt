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

    /** The mobile country code of the network the phone is on (the first three digits of its operator), or "" without one. */
    @JvmStatic fun getMcc(context: Context?): String {
        val telephony = context?.getSystemService(Context.TELEPHONY_SERVICE) as? android.telephony.TelephonyManager
        val operator = telephony?.networkOperator.orEmpty()
        return if (operator.length >= 3) operator.substring(0, 3) else ""
    }
    @JvmStatic fun isMainProcess(context: Context): Boolean = RoomInfoViewModel.isMainProcess(context)
    @JvmStatic fun getProcessName(): String = RoomInfoViewModel.getProcessName(App.INSTANCE) ?: ""
    @JvmStatic fun getProcessNameCompat(): String = getProcessName()
    @JvmStatic fun processName(): String = getProcessName()
}
