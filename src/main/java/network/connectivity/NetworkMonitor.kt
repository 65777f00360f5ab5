/*
 * Starts network watching: on Lollipop and later it registers a NetworkStateCallback, otherwise a
 * ConnectivityReceiver for the connectivity broadcast. isConnected gives a one-off check through a
 * toolkit helper rather than through these events.
 */
package network.connectivity

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Build

object NetworkMonitor {
    /** Whether the device has a network now. */
    @JvmStatic
    fun isConnected(): Boolean = com.lorrenia.quasato.core.toolkit.NetworkUtils.isNetworkAvailable(com.lorrenia.quasato.core.toolkit.App.INSTANCE)

    fun register(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val networkStateCallback = NetworkStateCallback()
            // A default request; no capabilities or transports are added here.
            val request = NetworkRequest.Builder()
                .build()
            val connectivityManager = context.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager?
            connectivityManager?.registerNetworkCallback(request, networkStateCallback)
        } else {
            val intentFilter = IntentFilter()
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            val connectivityReceiver = ConnectivityReceiver(context)
            context.registerReceiver(connectivityReceiver, intentFilter)
            // The receiver reacts only to later broadcasts, so the current state is posted right
            // away.
            connectivityReceiver.updateNetworkState()
        }
    }
}
