package com.lorrenia.quasato.bean.RequestBean

import com.google.gson.annotations.SerializedName

/** The body of a reply to a recording's comment: whom and which comment it answers, and its text. */
class PostReplyCommentRequest(
    @SerializedName("reply_user_id") var replyUserId: String?,
    @SerializedName("parent_id") var parentId: String?,
    @SerializedName("comment") var comment: String?
)
