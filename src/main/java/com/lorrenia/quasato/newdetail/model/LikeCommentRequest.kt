/*
 * Request body that likes or unlikes a comment, given by smId and commentId, according to isLike.
 */
package com.lorrenia.quasato.newdetail.model

import json.SerializedName

class LikeCommentRequest (

        @SerializedName("sm_id")
        var smId: String?,

        @SerializedName("comment_id")
        var commentId: String?,

        @SerializedName("is_like")
        var isLike: Boolean?
)
