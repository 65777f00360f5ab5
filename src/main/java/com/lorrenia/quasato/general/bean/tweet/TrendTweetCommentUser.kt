package com.lorrenia.quasato.general.bean.tweet

/** The writer of a moment's comment (and the user it answers): a UserModel, as the comment rows hand it on. */
typealias TrendTweetCommentUser = com.lorrenia.quasato.user.model.UserModel
