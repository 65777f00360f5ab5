package media

/** The player's media item, named here as its importers name it. */
typealias MediaSourceEntity = playlist.MediaSourceEntity
