package ys

/** "I want to sing it too": a queued song's sing button (KtvQueueItemComponent) picks the song [songId] to order. */
class SongSelectEvent(val songId: String)
