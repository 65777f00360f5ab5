package playercore

/** The play queue's order changed; pages showing it redraw. */
class SongOrderChangedEvent
