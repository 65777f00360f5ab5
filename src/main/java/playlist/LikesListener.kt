package playlist

/** Hears the "play all" row of a user's liked songs list. */
interface LikesListener {
    fun onPlayAllClick()
}
