package events

/** A song row of a list changed at [position]: the lists showing it redraw that row. */
class SongItemChangedEvent(val position: Int)
