package viewmodel

/** The player page's song under the name the player activity uses. */
typealias SongPlayerViewModel = PlayerViewModel
