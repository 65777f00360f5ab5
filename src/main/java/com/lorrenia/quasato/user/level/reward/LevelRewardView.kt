/*
 * Lists the calls a presenter makes back on the reward screen: showing rewards, refreshing one
 * decoration, and the empty and loading states.
 */
package com.lorrenia.quasato.user.level.reward

import com.lorrenia.quasato.core.mvp.MvpView

interface LevelRewardView : MvpView {
    fun showRewards(models: List<Any>)
    fun hideLoading()
    fun refreshItem(model: DecorationAdapter.Model)
    fun setNoContentVisible(visible: Boolean)
    fun showLoading()
}
