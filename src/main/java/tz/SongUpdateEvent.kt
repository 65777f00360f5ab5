package tz

/** A recommended song's row changed (the live song picker's recommend page redraws its sing button): the song added in the mode just picked. */
typealias SongUpdateEvent = SongModeChangeEvent
