package sharecallback

import sharing.ShareCallback

/** A share screen that the share it started reports back to: [onShareCompleted] with the shared recording's id. */
interface ShareCompletionListener : ShareCallback {
    fun onShareCompleted(recordingId: Long?)
}
