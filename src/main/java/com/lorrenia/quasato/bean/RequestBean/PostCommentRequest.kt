package com.lorrenia.quasato.bean.RequestBean

import com.google.gson.annotations.SerializedName

/** The body of a new comment on a recording. */
class PostCommentRequest(@SerializedName("comment") var comment: String?)
