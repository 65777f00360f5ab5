package com.lorrenia.quasato.general.bean.tweet

import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.comment.bean.CommentItemBean
import json.JsonKey

/**
 * 评论bean
 *
 * @property tweetId      推文id
 * @property commentId    评论id
 * @property commentText  评论内容
 * @property commentNum   评论数量
 * @property likeNum      点赞数量
 * @property createTime   评论时间
 * @property user         评论用户
 * @property replyUser    回复的用户
 * @property data         回复的数据
 * @property isLiked      是否点赞
 * @property commentStatus 评论状态
 */
class CommentBean {
    @JsonKey("sm_id")
    var tweetId: String? = null

    @JsonKey("comment_id")
    var commentId: String? = null

    @JsonKey("comment")
    var commentText: String? = null

    /** The text under the name the post lists read. */
    val comment: String? get() = commentText

    /**
     * Defaults to 0 and is non-null, so an unset count reads as zero.
     */
    @JvmField
    @JsonKey("num_comments")
    var commentNum: Int = 0

    /**
     * Nullable, unlike commentNum, so an unset like count stays null rather than 0.
     */
    @JsonKey("num_likes")
    var likeNum: Int? = null

    @JsonKey("create_time")
    var createTime: Long? = null

    @JsonKey("user")
    var user: UserModel? = null

    @JsonKey("reply_user")
    var replyUser: UserModel? = null

    @JvmField
    var data: List<CommentItemBean>? = null

    @JsonKey("is_liked")
    var isLiked: Boolean? = null

    @JvmField
    @JsonKey("hot_comment")
    var hotComment: List<CommentItemBean>? = null

    /**
     * Defaults to 0 when unset.
     */
    @JvmField
    @JsonKey("comment_status")
    var commentStatus: Int = 0

    @JvmField
    var callback: String? = null

}
