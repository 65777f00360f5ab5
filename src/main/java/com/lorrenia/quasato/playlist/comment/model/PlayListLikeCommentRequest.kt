package com.lorrenia.quasato.playlist.comment.model

import json.SerializedName

/** Likes or unlikes a playlist comment: [isLike] is the state the comment is to have. */
class PlayListLikeCommentRequest(
    @SerializedName("playlist_id") var playListId: Long,
    @SerializedName("comment_id") var commentId: Long?,
    @SerializedName("is_like") var isLike: Boolean?
)
