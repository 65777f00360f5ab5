package com.seldarel.community.ui.view

import com.lorrenia.quasato.general.bean.tweet.TweetBean

/** Told when the like, comment or share button of a post's action bar is tapped. */
interface CommunityPostOptElementListener {
    fun onCommentClick()
    fun onLikeClick(tweet: TweetBean?)
    fun onShareClick()

    /** The names the action bar calls them by. */
    fun onComment() = onCommentClick()
    fun onLike(tweet: TweetBean?) = onLikeClick(tweet)
    fun onShare() = onShareClick()
}
