/*
 * Feed response holding two optional lists of tweet containers, one for followed users and one for
 * friends.
 */
package com.lorrenia.quasato.playlist.model

import serialization.ConfigKey
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean

class PlayListFriendFeedResp(
        @ConfigKey("items_follow")
        var itemsFollow: List<TweetContainerBean>? = null,

        @ConfigKey("items_friend")
        var itemsFriend: List<TweetContainerBean>? = null
)
