package singevents

/** The songs picked on the my songs page changed: whether all are picked, and the picked song ids. */
class SongSelectionEvent(val isAllSelected: Boolean, val songIds: List<String>)
