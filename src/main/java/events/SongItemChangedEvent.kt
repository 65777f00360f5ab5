package events

/** A song row of a list changed at its position (the lists showing it redraw that row): the song added to the live's queue in the mode just picked. */
typealias SongItemChangedEvent = tz.SongModeChangeEvent
