/*
 * Event object carrying an updated tweet, an optional tab key and a force-update flag.
 */
package com.seldarel.community.event

import androidx.annotation.Keep
import com.lorrenia.quasato.general.bean.tweet.TweetBean

@Keep
class CommunityTweetUpdateEvent(val tweetBean: TweetBean, val tabKey: String?, val isNeedForceUpdate: Boolean = false)
