/*
 * Broadcast receiver that, on a connectivity-change broadcast, reads the active network and posts
 * NetworkStateEvent and NetworkTypeEvent objects through e_2.c().g. A state event goes out on
 * every check; a type event goes out only when the type differs from the remembered one, and on
 * disconnect both are sent and the type is reset to empty.
 */
package com.lorrenia.quasato.core.toolkit.status

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import networkevent.NetworkStateEvent
import networkevent.NetworkTypeEvent
import ra0.e_2

/**
 * 系统网络状态广播接收器
 */
class NetworkReceiver : BroadcastReceiver() {

    private var connected = false
    /**
     * 当前网络类型：mobile，wifi，other
     */
    private var networkType: String = ""
    private var connectivityManager: ConnectivityManager? = null

    @Suppress("DEPRECATION")
    fun checkNetworkState() {
        // Any exception from the system query is treated the same as having no network.
        val networkInfo: NetworkInfo? = try {
            connectivityManager?.activeNetworkInfo
        } catch (e: Exception) {
            null
        }
        if (networkInfo != null && networkInfo.isAvailable) {
            connected = true
            e_2.c().g(NetworkStateEvent(connected));
            // Example: TYPE_WIMAX is grouped with mobile, while ethernet or Bluetooth fall to
            // other.
            val state = when (networkInfo.type) {
                ConnectivityManager.TYPE_WIFI -> "wifi"
                ConnectivityManager.TYPE_MOBILE,
                ConnectivityManager.TYPE_MOBILE_MMS,
                ConnectivityManager.TYPE_MOBILE_DUN,
                ConnectivityManager.TYPE_MOBILE_HIPRI,
                ConnectivityManager.TYPE_MOBILE_SUPL,
                ConnectivityManager.TYPE_WIMAX -> "mobile"
                else -> "other"
            }
            if (state != networkType) {
                networkType = state
                e_2.c().g(NetworkTypeEvent(networkType));
            }
        } else {
            connected = false
            e_2.c().g(NetworkStateEvent(connected));
            // Clearing the type means the next connected check always emits a type event, even for
            // the same network as before.
            networkType = ""
            e_2.c().g(NetworkTypeEvent(networkType));
        }
    }

    @Suppress("DEPRECATION")
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
            checkNetworkState()
        }
    }
}
