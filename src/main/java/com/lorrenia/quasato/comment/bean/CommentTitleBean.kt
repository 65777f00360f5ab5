package com.lorrenia.quasato.comment.bean

/** A title row of a comment list; [isPrimarykey] marks the list's main title, under which an ad row may go. */
class CommentTitleBean(var title: String? = null, var isPrimarykey: Boolean = false)
