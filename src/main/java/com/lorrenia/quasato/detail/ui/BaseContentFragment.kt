package com.lorrenia.quasato.detail.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.user.model.FollowEvent

/**
 * The content part of the repost detail page: the tweet it shows, by id, with the container type
 * and log data the page was opened with. The page hands each load of the tweet in by [updateTweet].
 */
abstract class BaseContentFragment : Fragment() {

    companion object {
        const val KEY_TWEET_ID = "sm_id"
        const val KEY_CONTAINER_TYPE = "container_type"
        const val KEY_TWEET_LOG_PARAMS = "key_tweet_log_params"

        fun args(tweetId: String, containerType: String?, logBean: TweetTrendLogBean?): Bundle = Bundle().apply {
            putString(KEY_TWEET_ID, tweetId)
            putString(KEY_CONTAINER_TYPE, containerType)
            putParcelable(KEY_TWEET_LOG_PARAMS, logBean)
        }
    }

    val tweetId: String get() = arguments?.getString(KEY_TWEET_ID) ?: ""
    val containerType: String? get() = arguments?.getString(KEY_CONTAINER_TYPE)
    val trendLogBean: TweetTrendLogBean? get() = arguments?.getParcelable(KEY_TWEET_LOG_PARAMS)

    var tweetBean: TweetBean? = null
        private set

    /** The tweet as last loaded; shown once the view is there. */
    fun updateTweet(tweet: TweetBean) {
        tweetBean = tweet
        if (view != null) showTweet(tweet)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tweetBean?.let(::showTweet)
    }

    /** The author's follow state changed: the tweet shown keeps it. */
    open fun onFollowEvent(event: FollowEvent) {
        val user = tweetBean?.user ?: return
        if (user.userID == event.userID) user.isFollowed = event.isFollow
    }

    protected abstract fun showTweet(tweet: TweetBean)
}
