/*
 * Handles the AI voice response for the pre-voice fragment. With error code 0 it stops loading,
 * opens the score dialog with the AI model and the original score and grade, wires its dismiss
 * listener, flags the dialog as shown and logs a success event. Any other code stops loading and
 * shows a failure toast.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import com.lorrenia.baserecord.bean.AiVoiceInfoBean
import com.lorrenia.recorder.recorderlib.scoregrade.AiVoiceScoreDialogFragment
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R

internal class AiVoiceResultSuccessCoroutine(
    private val errorCode: Int,
    private val fragment: SongEditPublishPreVoiceFragment,
    private val model: AiVoiceInfoBean?
) {
    fun run() {
        if (errorCode == 0) {
            fragment.liveViewModel.aiVoiceLoading().setValue(false)
            // score and grade are null when recordInfo or its scoreModel is absent, and are passed
            // on unchanged.
            val score = fragment.recordInfo?.scoreModel?.score
            val grade = fragment.recordInfo?.scoreModel?.grade
            val aiVoiceScoreDialogFragment = AiVoiceScoreDialogFragment.newInstance(
                model,
                score,
                grade
            )
            aiVoiceScoreDialogFragment.safeShow(
                fragment.childFragmentManager,
                "AiVoiceScoreDialogFragment"
            )
            // The listener is attached after safeShow and gets the same fragment and model that
            // produced the dialog.
            aiVoiceScoreDialogFragment.setDismissListener(
                AiVoiceScoreListener(
                    fragment,
                    model
                )
            )
            // Records in the shared view model that the score dialog has been shown.
            fragment.liveViewModel.aiVoiceScoreShown().setValue(true)
            // origin_grade is taken from scoreModel.score, the same value the dialog received as
            // score, while tuner_grade is the model's aiScore.
            val origin_grade = fragment.recordInfo?.scoreModel?.score
            val tuner_grade = model?.aiScore
            AnalyticsTracker2.track(
                "sing_recordingfinishpage_openaitunersuccess_backend",
                AnalyticsTracker2.EventBuilder()
                    .put("origin_grade", origin_grade)
                    .put("tuner_grade", tuner_grade)
            )
        } else {
            // Loading is cleared on this path too, so the spinner never stays on after a non-zero
            // code.
            fragment.liveViewModel.aiVoiceLoading().setValue(false)
            ToastUtils.showToastRes(R.string.ai_voice_result_failed)
        }
    }
}
