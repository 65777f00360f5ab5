package event

/** A playlist changed (made, added to) under the name the user's playlists page listens for. */
typealias PlayListRefreshEvent = playlistevent.PlaylistRefreshEvent
