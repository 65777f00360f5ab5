package events

/** The player stopped on its own (its media ended, or it went idle): the notice the playback handler posts. */
class PlayStartedEvent
