/*
 * Lists what the presenter asks of the picker screen: showing the mixed row list, loading and
 * empty states, location-enabled hints and selection updates.
 */
package com.lorrenia.quasato.publish.edit.location

import android.content.Context
import com.lorrenia.quasato.core.mvp.MvpView

interface LocationView : MvpView {
    fun showLocations(list: List<Any?>)
    fun getContext(): Context?
    fun showLoading(loading: Boolean)
    fun hideEmptyView()
    fun onSelectionChanged()
    fun updateLocationInfo()
    fun showNoResults()
    fun showLocationEnabled()
    fun showLocationDisabled()
}
