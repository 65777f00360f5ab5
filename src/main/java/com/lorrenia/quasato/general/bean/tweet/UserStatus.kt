package com.lorrenia.quasato.general.bean.tweet

/** A post's author status under the name the detail presenter reads it by: [TweetUserStatus]. */
typealias UserStatus = TweetUserStatus
