/*
 * Gets one location fix as an Observable. It emits the first enabled provider's last known
 * location at once; otherwise it asks for a single update on the main looper, and the stream fails
 * if nothing arrives within the given timeout. The pending listener is kept in a field so stop()
 * can remove it, and each later locate() replaces it.
 */
package geo

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import com.lorrenia.common.location.LocationModel
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * One location fix from the device's enabled providers (the last known one when there is one),
 * for the nearby feed. stop() ends a request that is still running.
 */
class LocationTracker(context: Context) {

    private val manager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    private var listener: LocationListener? = null

    /** Whether a location provider is enabled to ask. */
    val isReady: Boolean
        get() = manager?.getProviders(true)?.isNotEmpty() == true

    @SuppressLint("MissingPermission")
    fun locate(timeout: Long, unit: TimeUnit): Observable<LocationModel> = Observable.create<LocationModel> { emitter ->
        val lm = manager
        // Only the first enabled provider is asked; with none, or no location service, the stream
        // fails at once.
        val provider = lm?.getProviders(true)?.firstOrNull()
        if (lm == null || provider == null) {
            emitter.onError(IllegalStateException("no location provider"))
            return@create
        }
        // A cached fix ends the stream without registering a listener, so stop() then has nothing
        // to remove.
        val known = lm.getLastKnownLocation(provider)
        if (known != null) {
            emitter.onNext(known.toModel())
            emitter.onComplete()
            return@create
        }
        val l = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                emitter.onNext(location.toModel())
                emitter.onComplete()
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            override fun onProviderEnabled(provider: String) {}
            override fun onProviderDisabled(provider: String) {}
        }
        listener = l
        lm.requestSingleUpdate(provider, l, Looper.getMainLooper())
    }.timeout(timeout, unit)

    fun stop() {
        listener?.let { manager?.removeUpdates(it) }
        listener = null
    }

    /**
     * Only latitude and longitude are filled; every other field is null.
     */
    private fun Location.toModel() = LocationModel(null, null, null, latitude, longitude, null)
}
