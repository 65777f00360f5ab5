package geo

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import com.lorrenia.common.location.LocationModel
import io.reactivex.Observable
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Places for a recording's location: those around the device (one fix from [LocationTracker],
 * looked up by the platform's geocoder) and those a typed name finds. A place's id is its
 * coordinates.
 */
class NearbyLocationSource(context: Context) {

    private val geocoder = Geocoder(context.applicationContext)
    private val tracker = LocationTracker(context)

    fun fetchNearby(timeout: Long, unit: TimeUnit): Observable<List<LocationModel>> =
        tracker.locate(timeout, unit).flatMap { here ->
            val latitude = here.latitude ?: 0.0
            val longitude = here.longitude ?: 0.0
            geocode({ geocoder.getFromLocation(latitude, longitude, MAX_PLACES) },
                { geocoder.getFromLocation(latitude, longitude, MAX_PLACES, it) })
        }.map(::places)

    fun search(keyword: String): Observable<List<LocationModel>> =
        geocode({ geocoder.getFromLocationName(keyword, MAX_PLACES) },
            { geocoder.getFromLocationName(keyword, MAX_PLACES, it) }).map(::places)

    /** The place with its coordinates, looked up by its address (else its name). */
    fun resolve(place: LocationModel): Observable<LocationModel> {
        val query = (place.address ?: place.name)?.toString().orEmpty()
        return geocode({ geocoder.getFromLocationName(query, 1) }, { geocoder.getFromLocationName(query, 1, it) }).map {
            val found = it.firstOrNull() ?: throw IllegalStateException("no place found for $query")
            place.copy(latitude = found.latitude, longitude = found.longitude)
        }
    }

    fun stop() = tracker.stop()

    /** The geocoder's answer: through its listener where the system has one (Android 13 on), else asked at once. */
    private fun geocode(ask: () -> List<Address>?, askWithListener: (Geocoder.GeocodeListener) -> Unit): Observable<List<Address>> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Observable.create { emitter ->
                askWithListener(object : Geocoder.GeocodeListener {
                    override fun onGeocode(addresses: MutableList<Address>) {
                        emitter.onNext(addresses)
                        emitter.onComplete()
                    }

                    override fun onError(errorMessage: String?) {
                        emitter.onError(IOException(errorMessage))
                    }
                })
            }
        } else {
            Observable.fromCallable { ask().orEmpty() }
        }

    private fun places(addresses: List<Address>?): List<LocationModel> =
        addresses.orEmpty().filter { it.hasLatitude() && it.hasLongitude() }.map {
            LocationModel(
                "${it.latitude},${it.longitude}",
                it.featureName ?: it.getAddressLine(0),
                it.getAddressLine(0),
                it.latitude,
                it.longitude,
                it.adminArea
            )
        }

    private companion object {
        const val MAX_PLACES = 20
    }
}
