/*
 * Loads places near the device and publishes at most three of them, as AddressItem lists, through
 * addressListData. loadNearbyAddresses creates a NearbyLocationSource and a LocationTracker and
 * asks the source for nearby locations. It runs the result through addressTransformer, which hands
 * off to toAddressItems and convertAddresses, then through RxSchedulers.applySchedulers(), and
 * subscribes an inline observer. onCleared releases the source and stops the tracker that
 * loadNearbyAddresses stored.
 */
package com.quasato.lorrenia.capturelib.previewandedit.viewmodel

import am0.h_2
import android.content.Context
import androidx.lifecycle.z_2
import com.lorrenia.common.location.LocationModel
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import fz.RxSchedulers
import pk.LocationTracker
import pk.NearbyLocationSource
import vl0.o_2
import vl0.r_2
import vl0.s_2
import vl0.t_2
import xe.AddressItem
import zl0.b_2
import java.util.concurrent.TimeUnit

/**
 * 地址搜索 ViewModel
 */
class AddressSearchViewModel : BaseViewModel() {

    companion object {
        private fun toAddressItems(upstream: o_2<List<LocationModel>>): r_2<List<AddressItem>> {
            return upstream.l0(h_2<List<LocationModel>, List<AddressItem>> { addressList ->
                convertAddresses(addressList)
            })
        }

        private fun convertAddresses(addressList: List<LocationModel>): List<AddressItem> {
            // Only the first three locations pass take(3): five locations yield three items, and
            // an empty list yields an empty list. Each item gets a new LocationModel built from
            // the source's name, address, description, city and country, not the source object
            // itself.
            return addressList.take(3).map { location ->
                AddressItem(
                    location.name, location.address, location.description,
                    LocationModel(location.name, location.address, location.description, location.city, location.country, "")
                )
            }
        }
    }

    val addressListData: z_2<List<Any>> = z_2()

    private var locationSource: NearbyLocationSource? = null
    private var locationTracker: LocationTracker? = null

    private val addressTransformer = s_2<List<LocationModel>, List<AddressItem>> { upstream ->
        toAddressItems(upstream)
    }

    override fun onCleared() {
        // Both calls are skipped if loadNearbyAddresses never ran, because the fields are still
        // null.
        locationSource?.release()
        locationTracker?.stop()
        super.onCleared()
    }

    fun loadNearbyAddresses(context: Context) {
        locationSource = NearbyLocationSource(context)
        locationTracker = LocationTracker(context)
        val disposableObserver = object : t_2<List<AddressItem>> {
            override fun b(d: b_2?) {
                // The handle goes to addDispose only when it is non-null.
                d?.let { addDispose(it) }
            }

            override fun c(t: List<AddressItem>) {
                addressListData.m(t)
            }

            override fun a(e: Throwable?) {
            }

            override fun f() {
            }

        }
        // Conversion comes before the scheduler transformer, so the observer receives the trimmed
        // AddressItem lists.
        locationSource?.getNearbyLocations(5, TimeUnit.SECONDS)
                ?.p(addressTransformer)
                ?.p(RxSchedulers.applySchedulers())
                ?.d(disposableObserver)
    }
}
