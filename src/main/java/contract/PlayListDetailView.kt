package contract

/** The user's playlists page under the name its presenter names it by. */
typealias PlayListDetailView = PlayListView
