package bgmplayer

/** The section player's error listener under the name the story's music dialog imports. */
typealias BgmSongCollectCallback = trimplayer.BgmSongCollectCallback
