package event

/** A playlist changed under the name the playlist presenters post it by. */
typealias PlayListChangedEvent = playlistevent.PlaylistRefreshEvent
