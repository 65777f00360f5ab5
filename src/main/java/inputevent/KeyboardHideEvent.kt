package inputevent

/** Posted on the event bus when a page hides the keyboard; type 2 asks the search box to bring it back. */
class KeyboardHideEvent(val type: Int)
