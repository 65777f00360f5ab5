/*
 * Request fields for tweet detail actions such as commenting, replying, liking, favoriting and
 * pinning; every field is nullable.
 */
package com.lorrenia.quasato.general.bean.tweet

import he.c_2

class TweetDetailRequest {
    @c_2("sm_id")
    var tweetId: String? = null

    @c_2("comment_id")
    var commentId: String? = null

    @c_2("comment")
    var commentText: String? = null

    @c_2("reply_id")
    var replyId: String? = null

    @c_2("reply_user_id")
    var replyUserId: String? = null

    @c_2("grade")
    var grade: Int? = null

    /**
     * isPrivate is an Int while the other is_ flags here are Booleans, so it takes a numeric code.
     */
    @c_2("is_private")
    var isPrivate: Int? = null

    @c_2("is_open")
    var isOpen: Boolean? = null

    @c_2("is_favor")
    var isFavorite: Boolean? = null

    @c_2("is_whatsapp")
    var isWhatsapp: Boolean? = null

    @c_2("is_like")
    var isLike: Boolean? = null

    //是否置顶
    @c_2("is_top")
    var isTop: Boolean? = null

    @c_2("like")
    var like: Int? = null

    @c_2("channel")
    var channel: Int? = null

    @c_2("sm_type")
    var tweetType: String? = null
    //一级embed评论id
    @c_2("root_id")
    var rootId:String? = null
    //二级embed评论Id
    @c_2("parent_id")
    var parentId:String? = null
}
