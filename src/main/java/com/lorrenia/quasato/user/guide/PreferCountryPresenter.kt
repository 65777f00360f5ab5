package com.lorrenia.quasato.user.guide

import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * The prefer-country step's presenter: the countries kept from the sign-up's answer, and the one
 * the user picks sent to the server.
 */
abstract class PreferCountryPresenter : BasePresenter<PreferCountryView>() {
    override fun getViewClass(): Class<PreferCountryView> = PreferCountryView::class.java

    abstract fun loadPreferCountryList()

    abstract fun updatePreferCountry2(countryCode: String?)
}
