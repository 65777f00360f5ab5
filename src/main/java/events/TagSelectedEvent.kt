package events

/** A user tag picked, created or toggled on the tag screens: [selected] says whether it is now chosen. */
class TagSelectedEvent(val tag: String, val selected: Boolean)
