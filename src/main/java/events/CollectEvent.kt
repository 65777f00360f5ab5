package events

/** A recording was collected into a playlist: the playlist event the add posts. */
typealias CollectEvent = playlistevent.PlaylistRefreshEvent
