package com.lorrenia.recorder.recorderlib.preview.edit

import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.core.toolkit.ext.setVisible

// Shows the AI voice entry tips when the recorded vocal is good enough
internal fun aiVoiceTips(success:Boolean,vocalRate:Float,info:RalviRaInfo,fragment:SongEditPublishPreVoiceFragment) {
    // All three must hold; when no vocal loudness is available, a fixed fallback value is compared
    // instead.
    if (success && vocalRate >= info.getClipVocalRate() && (info.getAudioInfo().getAudioVocal()?.loudness?:-14.569999694824219) > info.getClipVocalLoudness()) {
        fragment.bindingView.layoutAiVoice.setAlpha(1f)
        fragment.bindingView.layoutAiVoiceTips.setVisible()
    }
}
