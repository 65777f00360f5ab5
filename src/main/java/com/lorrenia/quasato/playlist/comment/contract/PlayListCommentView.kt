/*
 * View contract for comment pages, adding a callback for each loaded page of second-level replies.
 */
package com.lorrenia.quasato.playlist.comment.contract

import com.lorrenia.quasato.general.base.PageView
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.playlist.comment.model.PlayListComment

interface PlayListCommentView : PageView{

    fun onCommentsLoaded(response: PagedResponse<PlayListComment>)
}
