package singevents

/** A sing subpage's list was loaded: whether it is empty, and the key of its tab. */
class SongsPageStateEvent(val isEmpty: Boolean, val tabKey: String?)
