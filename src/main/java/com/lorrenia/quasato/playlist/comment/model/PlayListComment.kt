package com.lorrenia.quasato.playlist.comment.model

import com.lorrenia.quasato.user.model.UserModel
import json.SerializedName

/**
 * A comment on a playlist, or a reply to one, as the API gives it (ApiService; Gson reads and
 * writes it). A reply carries its first-level comment's id in [rootCommentId]; a first-level
 * comment carries its first replies in [levelTwo]. The fields after [levelTwo] are the list's own:
 * the row's place, its shown text, the error of a failed send.
 */
class PlayListComment {
    @SerializedName("playlist_id")
    var playListId: Long = 0

    @SerializedName("comment_id")
    var commentId: String? = null

    @SerializedName("comment")
    var comment: String = ""

    @SerializedName("user_id")
    var userId: String? = null

    @SerializedName("user")
    var commentUser: UserModel? = null

    @SerializedName("reply_user_id")
    var replyUserId: String? = null

    @SerializedName("reply_user")
    var replyUser: UserModel? = null

    @SerializedName("reply_id")
    var replyId: String? = null

    @SerializedName("root_id")
    var rootCommentId: String? = null

    @SerializedName("create_time")
    var createTime: Long? = null

    @SerializedName("num_likes")
    var numLikes: Int = 0

    @SerializedName("is_liked")
    var isLiked: Boolean? = null

    @SerializedName("is_author")
    var isAuthor: Boolean? = null

    @SerializedName("author_is_liked")
    var authorIsLiked: Boolean? = null

    @SerializedName("level_two")
    var levelTwo: PlayListContentCommentListResp? = null

    @Transient
    var index: Int = 0

    @Transient
    var tempContent: CharSequence? = null

    @Transient
    var errorMessage: String? = null

    /** Whether the row has been reported as shown. */
    @Transient
    var isShow: Boolean = false

    /** A comment on the playlist itself, not a reply. */
    val isFirstLevelComment: Boolean
        get() = rootCommentId.isNullOrEmpty()
}
