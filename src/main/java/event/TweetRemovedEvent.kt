package event

/** A post deleted from a post's options sheet, with the tab (or scene) it was deleted from. */
class TweetRemovedEvent(val tweetId: String?, val tabKey: String?)
