package com.lorrenia.quasato.trend.main

import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * Implementations supply the four loads behind TrendMainView.
 */
abstract class TrendMainPresenter : BasePresenter<TrendMainView>() {
    abstract fun loadRecommendUsers()

    abstract fun loadHotKeywords()

    abstract fun loadLiveUsers()

    abstract fun loadBackgroundMusic()

}
