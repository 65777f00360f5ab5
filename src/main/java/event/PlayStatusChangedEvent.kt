package event

/** The player's play state changed; the player page shows the song controls. */
class PlayStatusChangedEvent(val isPlaying: Boolean)
