/*
 * Runs when the AI voice score dialog is dismissed and applies the AI voice result. It marks the
 * record as AI-recorded, shows the selected icon, copies the scores from the bean into the
 * record's score model, shows the score ring, and updates the fragment's layout alpha through its
 * helper calls.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import com.lorrenia.baserecord.bean.AiVoiceInfoBean
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.scoregrade.AiVoiceScoreDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.setGone

internal class AiVoiceScoreListener(private val fragment:SongEditPublishPreVoiceFragment,private val bean:AiVoiceInfoBean?): AiVoiceScoreDialogFragment.DismissListener {
    override fun onDismiss() {
        // A null context means the fragment is no longer attached, so every view and state update
        // is skipped.
        if (fragment.context!=null){
            fragment.liveViewModel.getAiRecordState().setValue(true)
            fragment.recordInfo?.isAiRecord = true
            fragment.bindingView.ivAiVoice.setImageResource(R.drawable.ic_ai_voice_selected)
            fragment.bindingView.layoutAiVoiceTips.setGone()
            // A null bean or a missing score is stored as 0.
            fragment.recordInfo?.scoreModel?.aiScore = bean?.aiScore?:0
            fragment.recordInfo?.scoreModel?.aiGrade = bean?.aiGrade?:0
            // The 5D score is copied as it is, so it may be null.
            fragment.recordInfo?.scoreModel?.score5dAi = bean?.score5d
            fragment.callShowAiScoreRing()
            fragment.liveViewModel.getAiScoreRingState().setValue(true)
            fragment.callUpdateReRecordLayoutAlpha()
            fragment.callUpdateCutAlpha()

            fragment.liveViewModel.getAiVoiceAppliedState().setValue(true)
        }
    }
}
