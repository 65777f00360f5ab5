package playerevent

/** The player's list changed (changed is false when it was handed the same items); the player controls redraw. */
class PlayListEvent(private val changed: Boolean = true) {
    fun isChanged(): Boolean = changed
}
