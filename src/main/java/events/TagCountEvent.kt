package events

/** How many user tags are chosen now on the edit tags screen; each category page checks its limit against it. */
class TagCountEvent(val count: Int)
