/*
 * Nearby trend tab that tries to get a device location before a refresh so the nearby-users
 * request can carry coordinates. setRefreshing is the gate: while no location is held and a ready
 * tracker with permission exists, it starts requestLocation instead of refreshing. The location
 * callbacks then call setRefreshing again, which falls through to the base refresh. The tracker is
 * created in attachView and stopped in destroy, and getDataObservable reads the stored location
 * when data is requested.
 */
package com.lorrenia.quasato.trend.subpage

import android.content.ContextWrapper
import app.prefs.AppPrefs
import app.trend.transform.BaseTrendTransformer
import app.trend.transform.TrendFeedFlags
import com.lorrenia.common.location.LocationModel
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.trend.base.TrendView
import com.lorrenia.quasato.trend.bean.TrendResponseModel
import io.reactivex.schedulers.Schedulers
import geo.LocationTracker
import location.isLocationPermissionGranted as hasLocationPermission
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class NearbyTrendFragment : TrendTabPage() {

    private var location: LocationModel? = null
    private var locationClient: LocationTracker? = null

    override  fun attachView(viewer: TrendView) {
        super.attachView(viewer)
        // Without an activity no tracker is created, so later refreshes skip the location step.
        val activity = viewer.getFragment().activity ?: return
        locationClient = LocationTracker(activity)
    }

    override  fun destroy(force: Boolean) {
        super.destroy(force)
        this.locationClient?.stop()
    }

    override  fun getResultScheduler(): BaseTrendTransformer {
        return BaseTrendTransformer(TrendFeedFlags(true))
    }

    /**
     * Returns early only after starting a location request; all other branches, including a
     * missing tracker, refresh right away.
     */
    override  fun setRefreshing(loadMore: Boolean) {
        locationClient?.let {
            if (location == null) {
                if (it.isReady) {
                    val context: ContextWrapper = view?.getFragment()?.activity ?: App.INSTANCE
                    if (context.hasLocationPermission()) {
                        requestLocation(loadMore)
                        return
                    }
                }
                super.setRefreshing(loadMore)
            } else {
                super.setRefreshing(loadMore)
            }
        } ?: super.setRefreshing(loadMore)
    }

    private fun requestLocation(refreshing: Boolean) {
        val bag = CompositeDisposable()
        try {
            // Passes a 5 second limit to locate; because of observeOn(Schedulers.io()) the
            // callbacks below run on an io thread and re-enter setRefreshing from there.
            locationClient?.locate(5, TimeUnit.SECONDS)?.subscribeOn(Schedulers.io())?.observeOn(Schedulers.io())?.subscribe(object: Observer<LocationModel> {
                override fun onSubscribe(disposable: Disposable) {
                    bag.add(disposable)
                }

                override fun onNext(t: LocationModel) {
                    location = t
                    if (t == null) {
                        locationClient = null
                    }
                    setRefreshing(refreshing)
                }

                override fun onError(throwable: Throwable) {
                    locationClient?.stop()
                    bag.dispose()
                    // Dropping the tracker when no fix was obtained makes the next setRefreshing
                    // take the super path instead of starting another location request.
                    if (location == null) {
                        locationClient = null
                    }
                    setRefreshing(refreshing)
                }

                override fun onComplete() {
                    locationClient?.stop()
                    bag.dispose()
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
            setRefreshing(refreshing)
        }
    }

    override  fun getDataObservable(): Observable<TrendResponseModel> {
        // A non-empty device token is used once: it is cleared before the filtered request, so
        // later refreshes use the plain nearby call. Missing coordinates are sent as 0.0, 0.0.
        return if (AppPrefs.getDeviceToken().isNotEmpty()) {
            val adUid = AppPrefs.getDeviceToken()
            AppPrefs.setDeviceToken("")
            repository.getNearbyUsersFiltered(location?.longitude ?: 0.0, location?.latitude
                    ?: 0.0, adUid)
        } else {
            repository.getNearbyUsers(location?.longitude ?: 0.0, location?.latitude ?: 0.0)
        }

    }
}
