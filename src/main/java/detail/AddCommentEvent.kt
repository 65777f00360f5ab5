package detail

/** The comment page asks its content page to open the comment input. */
class AddCommentEvent
