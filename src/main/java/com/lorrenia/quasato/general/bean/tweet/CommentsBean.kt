/*
 * Holds parsed comment items and a comment count that defaults to zero.
 */
package com.lorrenia.quasato.general.bean.tweet

import json.JsonKey

class CommentsBean {
    @JsonKey("items")
    var items: ArrayList<CommentBean>? = null

    @JsonKey("comment_num")
    var number: Int = 0//评论数量
}
