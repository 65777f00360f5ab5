package singevents

/** The sing lists' rows should be drawn again (a play state changed). */
class AdapterRefreshEvent
