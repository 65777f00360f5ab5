/*
 * Holds one comment as read through ConfigKey keys, plus client-side fields that carry no key and
 * are marked transient. Those fields are index, rootCommentId, addCommentType and isShow.
 * errorMessage and tempContent sit outside the constructor and are volatile. isFirstLevelComment
 * decides nesting from rootCommentId only. copyFrom refreshes the keyed data from another instance
 * while keeping this object's local state.
 */
package com.lorrenia.quasato.newdetail.model

import android.text.SpannableStringBuilder
import serialization.ConfigKey
import com.lorrenia.quasato.newdetail.component.CommentPageBundle
import com.lorrenia.quasato.user.model.UserModel

class UniComment(
    @ConfigKey("sm_id") var smId: String? = null,
    @ConfigKey("comment_id") var commentId: String? = null,
    @ConfigKey("reply_id") var replyId: String? = null,
    @ConfigKey("create_time") var createTime: Long? = null,
    @ConfigKey("comment") var comment: String? = null,
    @ConfigKey("is_liked") var isLiked: Boolean? = null,
    @ConfigKey("num_likes") var numLikes: Long = 0L,
    @ConfigKey("is_hot") var isHot: Boolean? = null,
    @ConfigKey("user") var commentUser: UserModel? = null,
    @ConfigKey("reply_user") var replyUser: UserModel? = null,
    @ConfigKey("user_id") var userId: String? = null,
    @ConfigKey("reply_user_id") var replyUserId: String? = null,
    @ConfigKey("author_is_liked") var authorIsLiked: Boolean? = null,
    @ConfigKey("is_author") var isAuthor: Boolean? = null,
    @ConfigKey("level_two") var levelTwo: CommentPageBundle? = null,
    @ConfigKey("r_info") var r_info: String? = null,
    @ConfigKey("is_barrage") var isBarrage: Boolean? = null,
    /** Pinned by the recording's owner to the top of its comments. */
    @ConfigKey("is_top") var isTop: Boolean? = null,
    @Transient var index: Int? = null,
    /**
     * 顶级评论ID
     */
    @Transient var rootCommentId: String? = null,
    @Transient var addCommentType: Int = 0,
    @Transient var isShow: Boolean = false
) {
    @Volatile
    var errorMessage: String? = null

    /*
    a null-or-preassembled text
    */
    @Volatile
    var tempContent: SpannableStringBuilder? = null

    fun isFirstLevelComment(): Boolean {
        // A null, empty or whitespace-only root id such as " " counts as first level, so nesting
        // depends on rootCommentId alone and not on replyId.
        return rootCommentId.isNullOrBlank()
    }

    /**
     * Copies keyed fields one by one, but isBarrage, isTop and every transient or volatile field
     * keep this object's values. commentUser, replyUser and levelTwo are assigned by reference, so
     * both comments then share those objects.
     */
    fun copyFrom(source: UniComment) {
        smId = source.smId
        commentId = source.commentId
        replyId = source.replyId
        createTime = source.createTime
        comment = source.comment
        isLiked = source.isLiked
        numLikes = source.numLikes
        isHot = source.isHot

        commentUser = source.commentUser
        replyUser = source.replyUser

        userId = source.userId
        replyUserId = source.replyUserId

        authorIsLiked = source.authorIsLiked
        isAuthor = source.isAuthor

        levelTwo = source.levelTwo
        r_info = source.r_info
    }

}
