package event

/** The user opened a community of "my communities" whose [count] unread posts the community entry's red point counted. */
class RedPointEvent(val count: Int)
