package com.lorrenia.quasato.friendship.lovespace.bean

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.user.model.UserModel
import json.ConfigKey

/** A comment in a love space: its author, the user it replies to, its text, time and likes. */
class CommentInfo(
    @ConfigKey("id")
    var id: String = "",
    @ConfigKey("user")
    var user: UserModel? = null,
    @ConfigKey("reply_user")
    var replyUser: UserModel? = null,
    @ConfigKey("comment")
    var comment: String? = null,
    @ConfigKey("create_time")
    var time: Long = 0L,
    @ConfigKey("like_count")
    var likeCount: Long = 0L,
    @ConfigKey("is_like")
    var isLike: Boolean = false,
) : BaseResponse() {
    /** Whether the comment's full text is shown; kept on the comment so a rebound row stays open. */
    @Transient
    var isExpend: Boolean = false
}
