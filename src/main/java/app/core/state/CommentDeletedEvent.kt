package app.core.state

/** A comment or a content item was deleted: the lists that show it reload. */
class CommentDeletedEvent
