package playerviewmodel

/** The player page's lyric, which its song model downloads. */
typealias LyricViewModel = viewmodel.PlayerViewModel
