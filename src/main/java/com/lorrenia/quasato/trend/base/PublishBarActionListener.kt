/*
 * Forwards publish-bar taps to the page's presenter: tapping the bar calls retryPublish and
 * tapping the draft calls cancelPublish, both with the item's draft and job ids; a null item does
 * nothing.
 */
package com.lorrenia.quasato.trend.base

import com.lorrenia.quasato.trend.bean.TrendTweetPublishBarViewModel
import app.trend.adapter.TrendTweetPublishBarAdapter

class PublishBarActionListener(val fragment: TrendBaseFragment) : TrendTweetPublishBarAdapter.PublishBarCallback {
    override fun onPublishBarClicked(item: TrendTweetPublishBarViewModel?) {
        item?.let {
            (fragment.presenter as TrendBasePresenter).retryPublish(it.draftId, it.jobId)
        }
    }

    override fun onDraftClicked(item: TrendTweetPublishBarViewModel?) {
        item?.let {
            (fragment.presenter as TrendBasePresenter).cancelPublish(it.draftId, it.jobId)
        }
    }
}
