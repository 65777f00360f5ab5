/*
 * Drives the location picker. It loads nearby or searched places through NearbyLocationSource,
 * turns them into LocationItem rows and puts the hide-location row at the top before handing the
 * list to the view. Selection is tracked by placeId, where the marker "hide_location" means the
 * location is hidden, and every row's selected flag is rewritten on each pick. A clicked place
 * that has coordinates is selected at once, while one without them is resolved first and then
 * selected. setIntent seeds the selection, and attachView must get a context before any loading
 * because the sources are created there.
 */
package com.lorrenia.quasato.publish.edit.location

import android.content.Intent
import com.melodi.android.melodi.R
import com.lorrenia.common.location.LocationModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.publish.edit.location.HideLocationAdapter.HideLocationModel
import com.lorrenia.quasato.publish.edit.location.LocationAdapter.LocationItem
import geo.NearbyLocationSource
import locationcheck.LocationChecker
import schedulers.RxSchedulers
import java.util.concurrent.TimeUnit
import io.reactivex.ObservableTransformer
import vl0.t_2
import zl0.b_2

class LocationPresenterImpl : LocationPresenter() {
    /**
     * Holds the rows shown to the view, mixing LocationItem objects and the one hideItem; it is
     * cleared and refilled by each load or search result.
     */
    private val items by lazy {
        mutableListOf<Any>()
    }
    private var locationService: NearbyLocationSource? = null
    /**
     * geo.LocationTracker is a different class from this package's LocationTracker, which only
     * logs analytics; the full name keeps the two apart.
     */
    private var geocoder: geo.LocationTracker? = null
    /**
     * Each of these three flags blocks a second request of its kind until that request ends in
     * onComplete or onError.
     */
    private var submitting = false
    private var nearbyLoading = false
    private var searching = false
    private val hideItem by lazy {
        HideLocationModel(ResourceUtils.getString(R.string.recording_edit_location_subtitle))
    }
    private var selectedLocation: LocationModel? = null
    // Place id of the current selection, or "hide_location" when the location is hidden
    private var selectedPlaceId: String? = null

    /**
     * Converts each LocationModel to a row, turning a null placeId into an empty string and
     * marking the row selected when its placeId equals the current selection. For example, after
     * setIntent with no location, selectedPlaceId is "hide_location" and no place row starts
     * selected.
     */
    private val locationTransform = ObservableTransformer<List<LocationModel>, List<LocationItem>> {
        it.map { addressList ->
            addressList.map { address ->
                LocationItem(address.placeId.orEmpty(), address.latitude, address.longitude, address.name, address.address).apply {
                    selected = (selectedPlaceId == address.placeId)
                }
            }
        }
    }

    override fun attachView(view: LocationView?) {
        super.attachView(view)
        val context = view?.getContext()
        if (context != null) {
            // Both sources are built only when the view supplies a context; otherwise the later ?.
            // calls do nothing.
            locationService = NearbyLocationSource(context)
            geocoder = geo.LocationTracker(context)
        }
    }

    override fun onItemClick(position: Int, clickedModel: Any) {
        if (clickedModel is LocationItem) {
            if (clickedModel.latitude != null && clickedModel.longitude != null) {
                selectLocationItem(clickedModel)
            } else {
                resolveAndSelect(clickedModel)
            }
        } else if (clickedModel is HideLocationAdapter.HideLocationModel) {
            selectHideLocation()
        }
    }

    override fun getSelectedLocation(): LocationModel? {
        return selectedLocation
    }

    override fun getViewClass(): Class<*>? {
        return LocationView::class.java
    }

    override fun destroy(force: Boolean) {
        super.destroy(force)
        locationService?.stop()
        geocoder?.stop()
    }

    override fun setIntent(intent: Intent?) {
        super.setIntent(intent)
        // A missing extra yields null, which is treated as the hidden-location choice.
        selectedLocation = intent?.getParcelableExtra("selected_location")
        selectedPlaceId = if (selectedLocation == null) "hide_location" else selectedLocation?.placeId
    }

    override fun loadNearbyLocations() {
        if (nearbyLoading) {
            return
        }
        nearbyLoading = true
        view?.hideEmptyView()
        view?.showLoading(true)
        // Results are mapped to rows before the scheduler transformer is applied, so the callbacks
        // below receive LocationItem lists.
        locationService?.fetchNearby(5, TimeUnit.SECONDS)
            ?.compose(locationTransform)
            ?.compose(RxSchedulers.ioToMain())
            ?.subscribe(object : t_2<List<LocationItem>> {
                override fun onError(e: Throwable) {
                    showShortRes(R.string.tip_unknown_error)
                    // A failure empties the list, so onNearbyLoadFinished falls through to the
                    // location enabled or disabled state.
                    items.clear()
                    onNearbyLoadFinished()
                    LocationTracker.logResult("location_manager", false, e.message ?: "")
                }

                override fun onSubscribe(d: b_2) {
                    if (d != null) {
                        addDisposable(d)
                    }
                }

                override fun onComplete() {
                    onNearbyLoadFinished()
                }

                override fun onNext(list: List<LocationItem>) {
                    items.clear()
                    items.addAll(list)
                    LocationTracker.logResult("location_manager", true, "")
                }
            })
        // Logged right after subscribing; the matching result is logged from onNext or onError.
        LocationTracker.logRequest("location_manager")
    }

    override fun searchLocations(keyword: String) {
        if (searching) {
            return
        }
        searching = true
        view?.hideEmptyView()
        view?.showLoading(true)
        locationService?.search(keyword)
            ?.compose(locationTransform)
            ?.compose(RxSchedulers.ioToMain())
            ?.subscribe(object : t_2<List<LocationItem>> {
                // Unlike the nearby load, a search failure shows no toast and logs nothing; it
                // only ends with an empty list.
                override fun onError(e: Throwable) {
                    items.clear()
                    onSearchFinished()
                }

                override fun onSubscribe(d: b_2) {
                    if (d != null) {
                        addDisposable(d)
                    }
                }

                override fun onComplete() {
                    onSearchFinished()
                }

                override fun onNext(list: List<LocationItem>) {
                    items.clear()
                    items.addAll(list)
                }
            })
    }

    private fun onSearchFinished() {
        searching = false
        view?.showLoading(false)
        if (items.isEmpty()) {
            // An empty search result shows the no-results view rather than the location-access
            // state used for nearby loads.
            view?.showNoResults()
        } else {
            view?.hideEmptyView()
        }
        refreshList()
    }

    private fun onNearbyLoadFinished() {
        nearbyLoading = false
        view?.showLoading(false)
        if (items.isEmpty()) {
            // Finding no nearby places is treated as a location-access problem, and the view shows
            // whether location is enabled according to LocationChecker.
            updateLocationPermissionState()
        } else {
            view?.hideEmptyView()
        }
        refreshList()
    }

    private fun refreshList() {
        // Recomputed on every refresh because selectedPlaceId may have changed since this row was
        // last shown.
        hideItem.selected = (selectedPlaceId == "hide_location")
        // Inserted after the result rows were added, so the hide row always sits at index 0.
        items.add(0, hideItem)
        view?.showLocations(items)
    }

    private fun updateLocationPermissionState() {
        val context = view?.getContext()
        if (context != null && LocationChecker.isEnabled(context)) {
            view?.showLocationEnabled()
        } else {
            view?.showLocationDisabled()
        }
    }

    private fun selectHideLocation() {
        selectedLocation = null
        // Clicking an already selected hide row skips the reset and onSelectionChanged, but still
        // clears selectedLocation and refreshes the location info.
        if (!hideItem.selected) {
            for (item in items) {
                if (item is LocationItem) {
                    item.selected = false
                } else if (item is HideLocationAdapter.HideLocationModel) {
                    item.selected = false
                }
            }
            selectedPlaceId = "hide_location"
            hideItem.selected = true
            view?.onSelectionChanged()
        }
        view?.updateLocationInfo()
    }

    private fun selectLocationItem(item: LocationItem) {
        // The loop also clears hideItem, since it sits in items after a refresh, so only the
        // clicked row stays selected.
        for (model in items) {
            if (model is LocationItem) {
                model.selected = false
            } else if (model is HideLocationAdapter.HideLocationModel) {
                model.selected = false
            }
        }
        selectedPlaceId = item.placeId
        item.selected = true
        view?.onSelectionChanged()
        applySelectedLocation(item)
    }

    private fun applySelectedLocation(item: LocationItem) {
        val model = LocationModel(
            item.placeId,
            item.name,
            item.address,
            item.latitude,
            item.longitude,
            ""
        )
        this.selectedLocation = model
        view?.updateLocationInfo()
    }

    private fun resolveAndSelect(item: LocationItem) {
        // Only one resolve runs at a time; a click during one is ignored rather than queued.
        if (submitting) {
            return
        }
        submitting = true
        view?.showLoading(true)
        locationService?.resolve(
            LocationModel(
                item.placeId,
                item.name,
                item.address,
                null,
                null,
                ""
            )
        )
            ?.compose(RxSchedulers.ioToMain())
            ?.subscribe(object : t_2<LocationModel> {
                override fun onError(e: Throwable) {
                    showShortRes(R.string.tip_unknown_error)
                    // Clearing the flag here as well as in onComplete lets the user retry after a
                    // failure.
                    submitting = false
                    view?.showLoading(false)
                }

                override fun onSubscribe(d: b_2) {
                    if (d != null) {
                        addDisposable(d)
                    }
                }

                override fun onComplete() {
                    submitting = false
                    view?.showLoading(false)
                }

                override fun onNext(model: LocationModel) {
                    // Writing the coordinates back into the row means a later click on it selects
                    // the place directly without resolving again.
                    item.latitude = model.latitude
                    item.longitude = model.longitude
                    selectLocationItem(item)
                }
            })
    }

    companion object

}
