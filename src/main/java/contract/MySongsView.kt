package contract

/** A list that shows the user's songs: told which songs were deleted on the server. */
interface MySongsView {
    fun onSongsDeleted(songIds: List<String>) = onSongsRemoved(songIds)

    fun onSongsRemoved(songIds: List<String>) {
    }
}
