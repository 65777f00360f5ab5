package songevent

/** Posted when the live's ordered songs change state (a download done or failed, the song playing). */
class SongDataChangedEvent
