package com.lorrenia.quasato.trend.subpage.billboard.country

import api.ApiClient
import com.lorrenia.quasato.country.CountryCodeBody
import model.ContestResponse
import network.ResponseCallback

/**
 * The billboard's country picker: the countries come from the device's list, so the screen shows
 * them at once; the country picked is sent to the server, and the screen closes when it answers.
 */
class CountryPresenterImpl : CountryPresenter() {

    override fun loadTabs() {
        view?.setCountryData()
    }

    override fun loadCountryData(country: String?) {
        ApiClient.get().updateCountry(CountryCodeBody(country), object : ResponseCallback<ContestResponse>() {
            override fun onFinish() {
                view?.complete()
            }
        })
    }
}
