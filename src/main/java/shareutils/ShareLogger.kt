package shareutils

import android.util.Log

/** The video share's log: each step of a share (its ids, the step, what went wrong) as one log line. */
object ShareLogger {
    private const val TAG = "ShareLogger"

    @JvmStatic
    fun log(smId: String?, recordingId: String?, step: String, message: String) {
        Log.w(TAG, "smId=$smId recordingId=$recordingId step=$step: $message")
    }

    @JvmStatic
    fun logError(error: Throwable?, recordingId: String?, tag: String, errorMsg: String) {
        Log.e(TAG, "$tag recordingId=$recordingId: $errorMsg", error)
    }
}
