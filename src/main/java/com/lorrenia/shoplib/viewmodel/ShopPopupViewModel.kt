/*
 * Every assignment to source, even of the same value, sends one popup request. A success replaces
 * popupConfigs, and a failure is ignored, so the last value stays.
 */
package com.lorrenia.shoplib.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.shoplib.network.ApiService
import com.lorrenia.shoplib.popup.PopUpLogger
import com.lorrenia.shoplib.popup.PopupRequest
import com.lorrenia.shoplib.popup.ShopPopUpConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import service.ServiceBuilder

/**
 * The shop's popups: once the shop knows the page it was opened from ([source]), the server is
 * asked which popups to show (`shop/prop/popup-summary`), leaving out those whose limits are reached.
 */
class ShopPopupViewModel : ViewModel() {

    private val api: ApiService by lazy { ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java) }
    private val disposables = CompositeDisposable()

    val popupConfigs = MutableLiveData<ShopPopUpConfig?>()

    var source: String? = null
        set(value) {
            field = value
            loadPopups()
        }

    private fun loadPopups() {
        val request = PopupRequest().apply {
            setSource(source)
            // The server gets the time in whole seconds, so 12,345 ms since the epoch becomes 12.
            setUserTimestamp(System.currentTimeMillis() / 1000)
            // The keys are read when the request is built, so a limit reached since the last
            // request counts.
            setFilterPopup(PopUpLogger.limitedKeys())
        }
        disposables.add(
            api.getPopupSummary(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ popupConfigs.value = it }, { })
        )
    }

    override fun onCleared() {
        // Clearing disposes any popup request still pending along with the ViewModel.
        disposables.clear()
        super.onCleared()
    }
}
