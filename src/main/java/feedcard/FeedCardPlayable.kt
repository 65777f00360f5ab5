package feedcard

/** A feed card that plays: the feed resumes, pauses, stops and leaves its player, and sets its callback. */
interface FeedCardPlayable {
    fun setCallback(callback: LiveCardCallback)

    fun onResumeLive()

    fun onPauseLive()

    fun onStopLive()

    fun onExitLive()

    /** Shows the card's cover until its live shows. */
    fun onLoadCover() {}
}
