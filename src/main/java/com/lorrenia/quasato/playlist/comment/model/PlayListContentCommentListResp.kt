package com.lorrenia.quasato.playlist.comment.model

import com.lorrenia.quasato.general.base.PaginationModel
import json.SerializedName

/**
 * 音单评论回来
 */
class PlayListContentCommentListResp constructor(
        @SerializedName("comment_num") var commentNum: Int?,
        @SerializedName("hot_items") var hotItems: List<PlayListComment>?,
        @SerializedName("last_id") var lastId: Int?
) : PaginationModel<PlayListComment>()
