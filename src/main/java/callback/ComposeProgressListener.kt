package callback

/** A capture's composing progress, 0 to 1 (1 when the composed video is written). */
interface ComposeProgressListener {
    fun onProgress(progress: Float)
}
