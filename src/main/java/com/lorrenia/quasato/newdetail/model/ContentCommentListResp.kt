/*
 * One page of comments on a content item. PaginationModel supplies the paged UniComment list. This
 * type adds the total comment count, hot comments, whether commenting is open, and guide texts.
 */
package com.lorrenia.quasato.newdetail.model

import com.lorrenia.quasato.general.base.PaginationModel
import json.SerializedName

class ContentCommentListResp(
    @SerializedName("comment_num")
    var commentNum: Int?,
    @SerializedName("hot_items")
    var hotItems: List<UniComment>?,
    @SerializedName("comment_open")
    var commentOpen: Boolean?,
    @SerializedName("guide_text")
    var guideText:List<String>?
) : PaginationModel<UniComment>()
