/*
 * Reads the active network from the connectivity service on each connectivity broadcast and posts
 * NetworkAvailableEvent and ConnectionTypeEvent through d_2.getDefault(). updateNetworkState can
 * also be called directly, as NetworkMonitor does right after registering. Availability is posted
 * on every update, while the type event is posted only when the label changes or the network
 * drops.
 */
package network.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import fz.d_2

/**
 * Tip:通过广播获取网络状态
 */
class ConnectivityReceiver(
    private val mContext: Context?
) :
    BroadcastReceiver() {

    private val connectivityManager: ConnectivityManager? =
        mContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    private var connected = false

    private var connectionType = ""

    fun updateNetworkState() {
        // Any exception from the lookup is treated the same as having no network.
        val info: NetworkInfo? = try {
            connectivityManager?.activeNetworkInfo
        } catch (t: Exception) {
            null
        }
        if (info == null || !info.isAvailable) {
            // Network not available
            connected = false
            d_2.getDefault().post(NetworkAvailableEvent(connected))
            connectionType = ""
            d_2.getDefault().post(ConnectionTypeEvent(connectionType))
            return
        }

        connected = true
        d_2.getDefault().post(NetworkAvailableEvent(connected))

        val type = info.type
        // Wi-Fi maps to "wifi", the mobile subtypes and WiMAX to "mobile", and anything else, such
        // as ethernet, to "other".
        val newConnectType = if (ConnectivityManager.TYPE_WIFI == type) "wifi"
        else if (type == ConnectivityManager.TYPE_MOBILE ||
            type == ConnectivityManager.TYPE_MOBILE_MMS ||
            type == ConnectivityManager.TYPE_MOBILE_SUPL ||
            type == ConnectivityManager.TYPE_MOBILE_DUN ||
            type == ConnectivityManager.TYPE_MOBILE_HIPRI ||
            type == ConnectivityManager.TYPE_WIMAX
        ) "mobile"
        else "other"

        // Skipping unchanged labels means a second Wi-Fi update posts only the availability event.
        if (newConnectType != connectionType) {
            connectionType = newConnectType
            d_2.getDefault().post(ConnectionTypeEvent(connectionType))
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null || ConnectivityManager.CONNECTIVITY_ACTION != intent.action) return
        updateNetworkState()
    }
}
