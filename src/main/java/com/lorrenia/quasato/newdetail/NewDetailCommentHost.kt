package com.lorrenia.quasato.newdetail

/** Told the comment count that each page of a post's comments carries. */
interface NewDetailCommentHost {
    fun onCommentCountLoaded(commentNum: Int?)
}
