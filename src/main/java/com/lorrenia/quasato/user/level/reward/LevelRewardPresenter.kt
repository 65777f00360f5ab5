/*
 * Declares what the reward screen asks its presenter for: loading rewards and setting a
 * decoration's activation.
 */
package com.lorrenia.quasato.user.level.reward

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class LevelRewardPresenter : BasePresenter<LevelRewardView>() {

    abstract fun loadRewards()
    abstract fun updateActivation(isActivated: Boolean, model: DecorationAdapter.Model)
}
