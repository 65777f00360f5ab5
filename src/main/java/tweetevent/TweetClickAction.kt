package tweetevent

/** A feed row's action that no link handles, for the page that knows it. */
class TweetClickAction(val action: String?)
