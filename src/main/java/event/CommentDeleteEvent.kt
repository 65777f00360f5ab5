package event

/** A comment of the playlist [playListId] was deleted, at [position] of its list. */
class CommentDeleteEvent(val playListId: Long, val position: Int)
