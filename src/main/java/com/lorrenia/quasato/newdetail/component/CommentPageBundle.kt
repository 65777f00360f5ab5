/*
 * Paged comment response that adds a comment count read from the "comment_num" key and a transient
 * list of comment chunks.
 */
package com.lorrenia.quasato.newdetail.component

import serialization.ConfigKey
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.newdetail.model.UniComment

class CommentPageBundle(
    @ConfigKey("comment_num")
    var commentNum: Int?,
    @Transient
    var tempChunkedList: MutableList<List<UniComment>>?
) : PagedResponse<UniComment>()
