package songevents

/** The player moved to the recording with [id]: a list showing it marks it playing. */
class PlayingSongChangedEvent(val id: String?)
