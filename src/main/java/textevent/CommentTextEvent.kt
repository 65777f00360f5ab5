package textevent

/** The text of a comment just sent. */
class CommentTextEvent(val text: String)
