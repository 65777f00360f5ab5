package com.lorrenia.quasato.user.guide

import com.lorrenia.quasato.core.mvp.MvpView

/**
 * Lets the profile presenter report a chosen country. The code may be null.
 */
interface NuxProfileView : MvpView {
    fun onCountrySelected(countryCode: String?)

    /** The countries to pick from (the prefer-country step's; the profile step shows none). */
    fun showRecommendations(data: List<com.lorrenia.quasato.user.component.NuxPreferCountryComponent.CountryModel>) {}
}
