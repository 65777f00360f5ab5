/*
 * Callbacks the topic presenter uses to push topic pages, load completion and network or coded
 * errors to the screen.
 */
package com.lorrenia.quasato.trend.subpage

import com.lorrenia.quasato.core.mvp.MvpView
import component.TrendTopicComponent as MatchGameViewModel

/**
 * Topic
 */
interface TrendTopicView : MvpView {

    fun showTopicList(data: List<MatchGameViewModel.Model>)

    fun onFinish()

    fun showNetworkError()

    fun showError(code: Int, message: String? = null)
}
