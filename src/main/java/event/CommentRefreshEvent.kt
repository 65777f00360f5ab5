package event

/** A comment was sent from a room's input: the room's comment count is read again. */
class CommentRefreshEvent
