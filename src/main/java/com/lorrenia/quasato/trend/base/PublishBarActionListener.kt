package com.lorrenia.quasato.trend.base

import com.lorrenia.quasato.trend.bean.TrendTweetPublishBarViewModel
import component.TrendPublishBarComponent

/**
 * Assumes the fragment's presenter is a TrendBasePresenter, or the cast throws. A null item is
 * ignored.
 */
class PublishBarActionListener(val fragment: TrendBaseFragment) : TrendPublishBarComponent.Listener {
    override fun onRetry(item: TrendTweetPublishBarViewModel?) {
        item?.let {
            (fragment.presenter as TrendBasePresenter).retryPublish(it.draftId, it.jobId)
        }
    }

    override fun onCancel(item: TrendTweetPublishBarViewModel?) {
        item?.let {
            (fragment.presenter as TrendBasePresenter).cancelPublish(it.draftId, it.jobId)
        }
    }
}
