package playerlistener

/** The scene (a feed) that shows a live: the live's anchor and mute buttons call it. */
interface LiveRoomFragmentCallback {
    fun onAnchorClick(uid: String)

    fun onMuteButtonClick(mute: Boolean, type: String)
}
