/*
 * Drives the country step of the onboarding guide: loadNextStep turns a cached JSON country list
 * from UserPrefs into CountryListComponent models and hands them to the view, and followUser marks
 * the country as chosen and then posts the choice to the server. The had-select-country flag is
 * set before the request is sent. Only PreferCountrySubscriber.onError sets it back to false, so a
 * request that ends in onError leaves the step unchosen again.
 */
package com.lorrenia.quasato.user.guide

import android.annotation.SuppressLint
import api.ApiClient
import callback.ResponseCallback
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.user.component.CountryListComponent
import com.lorrenia.quasato.user.model.CountryListItem
import com.lorrenia.quasato.user.model.UpdatePreferCountryReq
import response.ContestResponse
import rx.IoScheduler
import app.session.UserPrefs

class CountryGuidePresenter : GuidePresenterBase() {

    override fun loadNextStep() {
        // Any exception while parsing or mapping the cached string falls back to an empty list
        // instead of propagating, so the view is still called with a list.
        val list: List<CountryListComponent.Model> = try {
            Gsons.defaultGson().fromJson<List<CountryListItem>>(UserPrefs.nuxSelectCountryList2, object : TypeToken<List<CountryListItem>>() {}.type).map {
                CountryListComponent.Model(it.showName, it.englishName, it.img, it.shortCode)
            }.apply {
                // the cached list is only shown once
                UserPrefs.nuxSelectCountryList = ""
            }
        } catch (e: Exception) {
            arrayListOf()
        }
        getView()?.showRecommendations(list)
    }

    @SuppressLint("CheckResult")
    override fun followUser(userId: String?) {
        UserPrefs.setHadSelectCountry(true)
        // A null or empty id skips the request, but the flag set just above stays true.
        if (!userId.isNullOrEmpty()) {

            ApiClient.api.updatePreferCountry(UpdatePreferCountryReq(userId)).observeOn(IoScheduler.io()).subscribe(PreferCountrySubscriber())
        }
    }

    class PreferCountrySubscriber : ResponseCallback<ContestResponse>() {
        override fun onSuccess(response: ContestResponse?) {

        }

        override fun onComplete() {

        }

        override fun onError(tr: Throwable) {
            UserPrefs.setHadSelectCountry(false)
        }

        override fun onFailure(code: Int, msg: String?) {

        }
    }
}
