/*
 * Presenter for choosing a preferred country. It parses a country list cached as JSON in
 * UserStore, maps it to component models and shows it. It also sends the chosen country code to
 * the server and marks an update as running.
 */
package com.lorrenia.quasato.user.guide

import android.annotation.SuppressLint
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.quasato.user.component.NuxPreferCountryComponent
import com.lorrenia.quasato.user.model.CountryListItem
import com.lorrenia.quasato.user.model.UpdatePreferCountryReq
import network.ApiClientHolder as BucketViewModel
import z71.a_2

class NuxPreferCountryPresenterImpl : PreferCountryPresenter() {
    override fun loadPreferCountryList() {
        var countryList: List<NuxPreferCountryComponent.CountryModel>
        // A failed parse, or a null parse result assigned to the non-null list, lands in the catch
        // and gives an empty list, so the view is always called.
        try {
            val list: List<CountryListItem> =
                Gsons.get().fromJson(UserStore.instance.preferCountryListJson, object : TypeToken<List<CountryListItem>>() {}.type)
            countryList = list.map { countryListItem -> NuxPreferCountryComponent.CountryModel(countryListItem.showName, countryListItem.englishName, countryListItem.img, countryListItem.shortCode) }
            // The cached JSON is cleared only after a successful parse, so a good list is shown
            // once, while bad data stays stored.
            UserStore.instance.preferCountryListJson = ""
        } catch (e: Exception) {
            countryList = arrayListOf()
        }
        view?.showRecommendations(countryList)
    }

    @SuppressLint("CheckResult")
    override fun updatePreferCountry2(countryCode: String?) {
        // The flag is set even when the code is null or empty, although no request is sent in that
        // case.
        UserStore.instance.updatingPreferCountry = true
        if (!countryCode.isNullOrEmpty()) {
            // Runs on the scheduler given by a_2.b(). UpdateCountrySubscriber clears the flag only
            // on a network error.
            BucketViewModel.instance.api().updatePreferCountry(UpdatePreferCountryReq(countryCode))
                .subscribeOn(a_2.b())
                .subscribe(UpdateCountrySubscriber())
        }
    }
}
