package playercore

/** Recordings were added to a playlist; pages showing it redraw. */
class PlayListAddedEvent
