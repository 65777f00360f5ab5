package commentevents

/** Comments of a playlist were deleted: a comment with its replies counts [deletedCount]. */
class PlayListCommentDeletedEvent(val playListId: Long, val deletedCount: Int)
