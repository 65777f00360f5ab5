package com.lorrenia.quasato.comment.bean

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class CommentItemBean
