package yb0

/**
 * A post's play position handed back to the feed's video card on the bus: the card playing [tweetId] seeks to
 * [playTime] (ms) when it next plays. No file of the first commit posts it yet.
 */
class PublishViewModel(val tweetId: String?, val playTime: Long)
