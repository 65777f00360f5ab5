package playerevent

/** Playback was paused; the player controls redraw. */
class PlaybackPausedEvent
