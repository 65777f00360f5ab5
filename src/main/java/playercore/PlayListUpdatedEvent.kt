package playercore

/** A playlist's recordings changed; pages showing it redraw. */
class PlayListUpdatedEvent
