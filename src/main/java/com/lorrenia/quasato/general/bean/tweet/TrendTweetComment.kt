/*
 * Holds one comment's text and id together with its author and the user it replies to; every field
 * may be null.
 */
package com.lorrenia.quasato.general.bean.tweet

import he.c_2

class TrendTweetComment(
        @c_2("comment")
        var comment: String?,
        @c_2("user")
        var user: TrendTweetCommentUser?,
        @c_2("comment_id")
        var comment_id: String?,
        @c_2("reply_user")
        var replyUser: TrendTweetCommentUser?)
