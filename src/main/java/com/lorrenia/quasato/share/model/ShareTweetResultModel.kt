/*
 * Wraps the sharing_incr value as a nullable Boolean defaulting to false.
 */
package com.lorrenia.quasato.share.model

import he.c_2

data class ShareTweetResultModel(
        @c_2("sharing_incr")
        var needUpdate: Boolean? = false
)
