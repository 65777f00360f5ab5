package com.lorrenia.quasato.detail.bean

/** A content's comment under the name the detail screens import. */
typealias CommentBean = com.lorrenia.quasato.general.bean.tweet.CommentBean
