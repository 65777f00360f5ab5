/*
 * Pages UniComment items with a comment count under the "comment_num" name and a transient list of
 * comment groups.
 */
package com.lorrenia.quasato.newdetail.component

import com.lorrenia.quasato.general.base.PaginationModel
import com.lorrenia.quasato.newdetail.model.UniComment
import he.c_2

class UniLevelTwoComment(
    @c_2("comment_num") var commentNum: Int?,
    @Transient var tempChunkedList: List<List<UniComment>>? = null
) : PaginationModel<UniComment>()
