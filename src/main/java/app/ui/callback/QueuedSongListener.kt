package app.ui.callback

/** A song booth's queue tab tells its booth what changed on the queue page. */
interface QueuedSongListener {
    /** The room's play type was switched on the queue page: 1 video, 0 audio. */
    fun onPlayTypeChanged(currentPlayType: Int) {}

    /** The queue page reads the queue again. */
    fun onRefresh() {}
}
