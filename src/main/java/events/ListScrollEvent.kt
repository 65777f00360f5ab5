package events

/** Posted as a list of the sing pages is scrolled down. */
class ListScrollEvent(val scrollDown: Boolean)
