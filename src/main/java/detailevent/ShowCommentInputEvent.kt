package detailevent

/** Asks the open comment panel to open its input (after the user's check). */
class ShowCommentInputEvent
