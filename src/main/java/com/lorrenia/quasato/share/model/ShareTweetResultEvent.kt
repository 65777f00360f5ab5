/*
 * Event pairing a nullable tweet id with a needUpdate flag that defaults to false.
 */
package com.lorrenia.quasato.share.model

class ShareTweetResultEvent(
        val tweetId: String?, val needUpdate: Boolean = false)
