package bgmplayer

/** The music pickers' section player under the name the story's music dialog imports. */
typealias SongSelectCallback = trimplayer.SongSelectCallback
