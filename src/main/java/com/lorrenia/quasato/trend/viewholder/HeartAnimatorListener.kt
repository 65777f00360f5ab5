/*
 * Implements HeartLikePresenter.LikeCallback with empty bodies for all three callbacks, so any
 * like-state update, set or revert delivered here has no effect.
 */
package com.lorrenia.quasato.trend.viewholder

import com.lorrenia.quasato.view.animView.HeartLikePresenter

class HeartAnimatorListener : HeartLikePresenter.LikeCallback {
    override fun updateLikeState(targetState: Boolean) {}

    override fun setLikeState(targetState: Boolean) {}

    override fun revertLikeState(targetState: Boolean) {}

}
