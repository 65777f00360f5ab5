package playback

/** Told when a video player has read its video and can play it. */
interface PlayerCallback {
    fun onPlayReady(videoWidth: Int, videoHeight: Int)
}
