/*
 * Holds parsed comments, each reduced to its user and text, with a comment count that defaults to
 * zero.
 */
package com.lorrenia.quasato.general.bean.tweet

import com.lorrenia.quasato.user.model.UserModel
import json.JsonKey

class CommentsModel {
    class CommentModel(val user: UserModel? = null, val commentText: String? = null)

    @JsonKey("items")
    var items: ArrayList<CommentModel>? = null

    @JsonKey("comment_num")
    var number: Int = 0//评论数量
}
