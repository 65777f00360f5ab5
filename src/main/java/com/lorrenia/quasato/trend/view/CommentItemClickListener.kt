package com.lorrenia.quasato.trend.view

import com.lorrenia.quasato.general.bean.tweet.TrendTweetComment

/**
 * Taps on a feed item's comment list ([TrendTweetListCommentElement]): a comment, its writer, or
 * the list as a whole. The feed's rows write each under one of several names; every name hands on
 * to the next, so a listener overrides whichever one it names.
 */
interface CommentItemClickListener {
    fun onCommentClick(comment: TrendTweetComment) = onCommentItemClick(comment)
    fun onCommentItemClick(comment: TrendTweetComment) = onItemClick(comment)
    fun onItemClick(comment: TrendTweetComment) = onReply(comment)
    fun onReply(comment: TrendTweetComment) = onCommentReplyClick(comment)
    fun onCommentReplyClick(comment: TrendTweetComment) {}

    fun onCommentUserClick(comment: TrendTweetComment) = onUserClick(comment)
    fun onUserClick(comment: TrendTweetComment) = onCommentLike(comment)
    fun onCommentLike(comment: TrendTweetComment) {}

    fun onCommentAreaClick() = onMoreCommentsClick()
    fun onMoreCommentsClick() = onMoreCommentClick()
    fun onMoreCommentClick() = onMoreClick()
    fun onMoreClick() = onCommentListOpen()
    fun onCommentListOpen() = onViewAllClick()
    fun onViewAllClick() {}
}
