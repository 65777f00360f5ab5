package playback

/** A page that plays its own sound (the heartbeat chorus match page) was paused. */
class PlaybackPauseEvent
