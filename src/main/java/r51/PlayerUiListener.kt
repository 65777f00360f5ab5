package r51

/** Taps on the player window and its full-screen changes. */
interface PlayerUiListener {
    fun onPlayerClick()

    fun onFullScreenEnter()

    fun onFullScreenExit()
}
