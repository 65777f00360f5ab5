package events

/** A moment pinned to ([top] true) or unpinned from the top of a page's list, once the server took it. */
data class TopRequestEvent(val tweetId: String?, val top: Boolean?, val timestamp: Long, val page: String?)
