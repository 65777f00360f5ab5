package com.lorrenia.quasato.share

import network.ResponseCallback
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.share.model.TweetShareInfoModel

/**
 * Readies a post's share (TweetShareHelper.requestTweetShareInfo: its share link, cover and media)
 * before the share sheet opens, and says whether it can be shared; a failed request's message
 * (the server's, else the network's) goes to onError.
 */
object ShareBeanConverter {
    interface OnShareResult {
        fun onShareResult(canShare: Boolean)
    }

    interface OnShareError {
        fun onShareError(error: String)
    }

    fun convertShareBean(
        tweetId: String,
        tweetType: String?,
        artistName: String?,
        onResult: OnShareResult,
        onError: OnShareError
    ): ResponseCallback<TweetShareInfoModel> =
        ShareItemProvider.getTweetShareInfo(tweetId, tweetType)
            .doOnError { onError.onShareError(ErrorMapper.map(it).second) }
            .subscribeWith(TweetShareHelper.TweetShareInfoSubscriber(tweetId, object : TweetShareHelper.ShareResultCallback {
                override fun onResult(success: Boolean) = onResult.onShareResult(success)
            }, artistName))
}
