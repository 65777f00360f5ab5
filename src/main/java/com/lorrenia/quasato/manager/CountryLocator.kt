package com.lorrenia.quasato.manager

import app.core.MelodiApplication
import app.session.UserPrefs
import bus.EventBus
import com.lorrenia.quasato.country.CountryLocation
import location.AlertDialogHelper
import network.ResponseCallback
import rx.RxSchedulers

/**
 * Asks the API which country the user is in (users/country) when none is kept: the code found is
 * kept as the user's country and posted (AlertDialogHelper), so the settings page names it.
 */
object CountryLocator {

    @JvmStatic
    fun requestCountry() {
        MelodiApplication.getApplicationComponent().getApiClient().getApiService().getCountryOfLoction("")
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResponseCallback<CountryLocation>() {
                override fun onSuccess(model: CountryLocation) {
                    val code = model.countryCode
                    if (code.isNullOrEmpty()) return
                    UserPrefs.countryCode3 = code
                    EventBus.getDefault().post(AlertDialogHelper(code))
                }
            })
    }
}
