package host

/** Told when the recording that a page shows has been made ready (its ranking is to be shown again). */
interface PageHostListener {
    fun onRecordingReady(recordingId: Long?)
}
