package trimmerapi

/** Told when the trimmer's video is prepared, with its size. */
interface TrimmerCallbacks {
    fun onPlayReady(videoWidth: Int, videoHeight: Int)
}
