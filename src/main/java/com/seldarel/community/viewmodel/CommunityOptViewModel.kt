package com.seldarel.community.viewmodel

import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.seldarel.community.network.CommunityTweetPinRepository
import j90.HttpMethod

/**
 * A post's options sheet's server calls: deleting the post (sm/delete), pinning it to the top of its
 * community and unpinning it (community/sm-top, whose is_cancel says which). Each callback runs once,
 * on the main thread.
 */
class CommunityOptViewModel : BaseViewModel() {
    fun deleteTweet(tweet: TweetBean?, callback: (Boolean, String?) -> Unit) {
        val repo = object : SimpleRepo<SimpleRepo.Resp>() {}.apply {
            req = object : SimpleBaseRequest() {}.apply {
                url { "/api/v17/android/{flavor}/{language}/phone/{density}/sm/delete" }
                reqMode { HttpMethod.POST }
                params { "sm_id" to tweet?.tweetId.orEmpty() }
            }
        }
        launch(repo, error = { callback(false, it.second) }, success = { callback(true, null) })
    }

    fun pinTweet(tweet: TweetBean?, callback: (TweetBean?, Boolean) -> Unit) = setTop(tweet, false, callback)

    fun unpinTweet(tweet: TweetBean?, callback: (TweetBean?, Boolean) -> Unit) = setTop(tweet, true, callback)

    private fun setTop(tweet: TweetBean?, isCancel: Boolean, callback: (TweetBean?, Boolean) -> Unit) {
        launch(
            CommunityTweetPinRepository(tweet?.communityId, tweet?.tweetId?.toLongOrNull(), isCancel),
            error = { callback(tweet, false) },
            success = { callback(tweet, it.isSuccess()) }
        )
    }

}
