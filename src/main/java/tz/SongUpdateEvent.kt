package tz

/** A recommended song's row at [position] changed: the live song picker's recommend page redraws its sing button. */
class SongUpdateEvent(val position: Int)
