package com.lorrenia.quasato.user.guide

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.user.component.Observable2

interface GuideView2 : MvpView {
    /**
     * Receives the full list of recommendation items to display.
     */
    fun showRecommendations(recommendations: List<Observable2.Item>)
}
