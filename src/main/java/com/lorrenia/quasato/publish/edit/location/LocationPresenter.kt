/*
 * Declares the picker presenter's contract: it receives row clicks as the list's listener, loads
 * nearby or keyword-matched places and exposes the chosen location.
 */
package com.lorrenia.quasato.publish.edit.location

import com.lorrenia.common.location.LocationModel
import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class LocationPresenter : BasePresenter<LocationView>(), LocationListAdapter.LocationClickListener {
    abstract fun loadNearbyLocations()
    abstract fun searchLocations(keyword: String)
    abstract fun getSelectedLocation(): LocationModel?
}
