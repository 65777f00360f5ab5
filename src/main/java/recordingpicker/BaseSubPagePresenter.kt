package recordingpicker

/** The add-songs screen's presenter base under the name its presenter imports. */
typealias BaseSubPagePresenter = playlistaddsong.PlayListAddSongPresenter
