package com.lorrenia.quasato.general.view.hashtag

/** The texts with mentions and topics, under the mix feed's name: [HashtagSpanFactory]. */
typealias HashtagHelper = HashtagSpanFactory
