/*
 * Request body for posting a comment: the text, an image flag, and the user, reply and root ids it
 * replies to.
 */
package com.lorrenia.quasato.newdetail.model

import json.SerializedName

/**
 * The text goes under the key "Comment" with a capital C, so any rename must keep that exact key.
 * source defaults to null.
 */
class AddCommentRequest (
        @SerializedName("sm_id")
        var smId: String?,
        @SerializedName("Comment")
        var comment: String?,
        @SerializedName("reply_user_id")
        var replyUserId: String?,
        @SerializedName("reply_id")
        var replyId: String?,
        @SerializedName("root_id")
        var rootId: String?,
        @SerializedName("is_img")
        var isImg: Boolean?,
        @SerializedName("source")
        var source:String? = null
)
