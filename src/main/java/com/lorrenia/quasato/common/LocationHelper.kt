package com.lorrenia.quasato.common

import android.content.Context
import android.location.Location
import android.location.LocationManager

/**
 * The device's location for a page while it is open (the find-friend page starts it once location
 * is allowed): [startLocation] keeps the last known fix of the network provider, [release] drops it.
 */
class LocationHelper(private val context: Context) {

    var location: Location? = null
        private set

    fun startLocation() {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        location = try {
            manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        } catch (e: SecurityException) {
            null
        }
    }

    fun release() {
        location = null
    }
}
