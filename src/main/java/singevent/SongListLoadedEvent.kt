package singevent

/** A sing list page has shown a new list of songs (posted a moment after it is laid out). */
class SongListLoadedEvent
