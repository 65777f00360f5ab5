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

    abstract fun loadTabs()

    abstract fun checkNewProps()

    abstract fun loadCreateEntrances()

    /** Loads the page again: its tabs, hot keywords and create entrances. */
    open fun refreshData() {
        loadTabs()
        loadHotKeywords()
        loadCreateEntrances()
    }

    /** The post entry's state: whether a new capture prop is there to show. */
    open fun requestPublishState() = checkNewProps()

    open fun requestLiveState() = loadLiveUsers()

    /** The task entry keeps no state of its own here; the daily-task page loads it. */
    open fun requestTaskState() {}

}
