package tz

/** A song is being added to the live room's queue from the given list position, in the mode just picked. */
class SongModeChangeEvent(val songId: String?, val position: Int)
