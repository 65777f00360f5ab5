package tweetevent

/** Posted when a post was edited from its page: the feeds load their posts again. */
class BucketRefreshEvent
