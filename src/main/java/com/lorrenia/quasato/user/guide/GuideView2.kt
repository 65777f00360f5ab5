/*
 * View contract for a guide screen that shows a list of country models.
 */
package com.lorrenia.quasato.user.guide

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.user.component.NuxPreferCountryComponent

interface GuideView2 : MvpView {
    fun showRecommendations(recommendations: List<NuxPreferCountryComponent.CountryModel>)
}
