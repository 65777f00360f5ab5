package events

/** The player failed on its media: the notice the playback handler hands on. */
class PlayErrorEvent
