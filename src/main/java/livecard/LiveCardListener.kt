package livecard

/**
 * A live card as the mix feed's card host drives it: the host is attached, and the card is told when
 * it first shows, when the user's stay on it starts, when it is selected or left, when the host's
 * screen resumes or pauses, and when the user mutes or unmutes it.
 */
interface LiveCardListener {
    fun attachHost(host: LiveCardHost)

    fun onLiveFirstShow()

    fun onLiveStayStart()

    fun onLiveCardSelected()

    fun onLiveUnselected()

    fun onLiveHostResumed()

    fun onLivePaused()

    fun onLiveMuteEvent(isMute: Boolean, type: String)
}
