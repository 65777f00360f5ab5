package com.lorrenia.quasato.share.model

/** What is shared (title, link, media urls, text): the class of the user share package. */
typealias ShareParams = com.lorrenia.quasato.user.share.ShareParams
