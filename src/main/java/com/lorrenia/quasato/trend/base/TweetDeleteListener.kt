/*
 * When a feedback action removes a card, it takes that model out of the presenter's list and has
 * the presenter update its models.
 */
package com.lorrenia.quasato.trend.base

import interaction.FeedbackInteraction

class TweetDeleteListener(val fragment: TrendBaseFragment) : FeedbackInteraction.Callback {
    override fun onRemove(model: Any) {
        (fragment.presenter as TrendBasePresenter).getModels().remove(model)
        (fragment.presenter as TrendBasePresenter).updateModels()
    }
}
