package commentevent

/** The comment input's draft changed: the panel's one-line bar shows [text]. */
class CommentTextEvent(val text: String)
