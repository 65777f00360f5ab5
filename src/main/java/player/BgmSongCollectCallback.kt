package player

/** The section player's error listener under the name the music tab pages import. */
typealias BgmSongCollectCallback = trimplayer.BgmSongCollectCallback
