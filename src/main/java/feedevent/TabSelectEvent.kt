package feedevent

/** The mix feed's tab came into view ([visible]) or left it. */
class TabSelectEvent(val visible: Boolean)
