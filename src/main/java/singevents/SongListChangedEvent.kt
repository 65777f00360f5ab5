package singevents

/** The songs of the sing lists changed: the subpages redraw theirs. */
class SongListChangedEvent
