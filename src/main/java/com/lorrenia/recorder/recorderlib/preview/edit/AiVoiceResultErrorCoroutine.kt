/*
 * Handles a failed AI voice request for the pre-voice fragment: it clears the loading flag, shows
 * a toast and logs a backend failure event.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R

internal class AiVoiceResultErrorCoroutine(
    private val fragment: SongEditPublishPreVoiceFragment,
    private val code: Int?,
    private val message: String?
) {
    fun run() {
        fragment.liveViewModel.aiVoiceLoading().setValue(false)
        // && binds tighter than ||, so the default text shows when code is -1 or the message is
        // null or empty; otherwise the received message is shown.
        if (code != null && code == -1 || message.isNullOrEmpty()) {
            ToastUtils.showToastRes(R.string.ai_voice_error_default)
        } else {
            ToastUtils.showToastText(message)
        }
        // The tracked error_msg is a fixed string, not the received message.
        AnalyticsTracker2.track(
            "sing_recordingfinishpage_openaitunerfail_backend",
            AnalyticsTracker2.EventBuilder()
                .putString("error_msg", "A network error occurred. Please try again.")
        )
    }
}
