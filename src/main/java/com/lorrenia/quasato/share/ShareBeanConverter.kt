package com.lorrenia.quasato.share

import network.ResponseCallback
import com.lorrenia.quasato.share.model.TweetShareInfoModel

/**
 * Readies a post's share (TweetShareHelper.requestTweetShareInfo: its share link, cover and media)
 * before the share sheet opens, and says whether it can be shared.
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
        TweetShareHelper.requestTweetShareInfo(tweetId, tweetType, artistName, object : TweetShareHelper.ShareResultCallback {
            override fun onResult(success: Boolean) = onResult.onShareResult(success)
        }) as ResponseCallback<TweetShareInfoModel>
}
