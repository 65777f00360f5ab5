/*
 * Event built from a tweet id and comment status; constants give 1 closed, 0 open.
 */
package com.lorrenia.quasato.shared.models.event

class TweetCommentStatusEvent(tweetId: String, status: Int) {

    companion object {
        const val COMMENT_STATUS_CLOSED = 1
        const val COMMENT_STATUS_OPEN = 0
    }
}
