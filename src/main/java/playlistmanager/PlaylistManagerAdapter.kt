package playlistmanager

/** The manage page's playlists under the name the own playlists' manage page imports. */
typealias PlaylistManagerAdapter = playlistadapter.PlayListAdapter
