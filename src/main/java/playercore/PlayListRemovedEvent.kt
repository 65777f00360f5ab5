package playercore

/** Recordings were removed from a playlist; pages showing it redraw. */
class PlayListRemovedEvent
