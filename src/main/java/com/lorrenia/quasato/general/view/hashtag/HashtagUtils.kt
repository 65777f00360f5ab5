package com.lorrenia.quasato.general.view.hashtag

/** The texts with mentions and topics are handled by [HashtagSpanFactory]. */
typealias HashtagUtils = HashtagSpanFactory
