package listener

/** Taps on a profile tab's list headers and footers: "view more", create a playlist, more playlists of a type. */
interface MoreListener {
    fun onViewMoreClick(sign: Int) {}
    fun onCreatePlaylistClick() {}
    fun onPlaylistMoreClick(playListType: String) {}
}
