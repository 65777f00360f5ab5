package player

/** The music pickers' section player under the name the music tab pages import. */
typealias SongSelectCallback = trimplayer.SongSelectCallback
