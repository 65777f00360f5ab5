package miniplayer

/** Whether the app's mini player may show: the music square hides it while its feed plays. */
object MiniPlayerState {
    @JvmStatic
    var isVisible: Boolean = true
        private set

    @JvmStatic
    fun setVisible(visible: Boolean) {
        isVisible = visible
    }
}
