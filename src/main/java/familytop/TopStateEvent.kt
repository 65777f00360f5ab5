package familytop

/** Asks the family page named page to open the pin dialog for a tweet (top: whether it is pinned now). */
class TopStateEvent(val tweetId: String?, val top: Boolean?, val page: String?)
