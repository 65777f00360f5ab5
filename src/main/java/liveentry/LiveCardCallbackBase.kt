package liveentry

/** What a live card's play is for: the live's source, the feed page and the card's kind. */
class LiveCardCallbackBase(val source: String?, val page: String, val type: Int)
