package com.lorrenia.quasato.detail.bean

/** A body of the API (ApiService); Gson reads and writes it. */
class CommentDetailBean
