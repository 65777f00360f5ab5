/*
 * Tracks networks reported by the connectivity service and posts NetworkAvailableEvent and
 * ConnectionTypeEvent through d_2.getDefault(). networkStates maps each network's hashCode to
 * "available" or "losing"; onLost drops that entry and announces disconnection only when no
 * remaining entry is "available". The type label is derived in onCapabilitiesChanged and posted
 * only when it changes.
 */
package network.connectivity

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.RequiresApi
import fz.d_2

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class NetworkStateCallback : ConnectivityManager.NetworkCallback() {

    private val networkStates = mutableMapOf<Int, String>()
    private var hasAvailableNetwork = false
    private var connectionType = ""

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        networkStates[network.hashCode()] = "available"
        hasAvailableNetwork = true
        d_2.getDefault().post(NetworkAvailableEvent(hasAvailableNetwork))
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        // Only validated networks update the type, so an unvalidated Wi-Fi leaves the previous
        // label in place.
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            val newConnectionType =
                when {
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
                    else -> "other"
                }
            if (newConnectionType != connectionType) {
                connectionType = newConnectionType
                d_2.getDefault().post(ConnectionTypeEvent(connectionType))
            }
        }
    }

    override fun onLosing(network: Network, maxMsToLive: Int) {
        super.onLosing(network, maxMsToLive)
        networkStates[network.hashCode()] = "losing"
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        networkStates.remove(network.hashCode())
        // 仍有可用网络时不发送断网事件
        networkStates.forEach {
            if (it.value == "available") {
                return
            }
        }
        hasAvailableNetwork = false
        d_2.getDefault().post(NetworkAvailableEvent(hasAvailableNetwork))
        connectionType = ""
        d_2.getDefault().post(ConnectionTypeEvent(connectionType))
    }
}
