package singevents

/** A song of the sing lists was updated: the subpages redraw their rows. */
class SongUpdateEvent
