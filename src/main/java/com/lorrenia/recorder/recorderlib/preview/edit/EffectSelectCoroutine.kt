/*
 * After a 300 ms delay, scrolls to the default effect. This only happens when the feature gate is
 * open, the default effect is not disabled, part selection is unsupported, and the fragment's
 * chorus or solo audio check passes.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import config.AppConfig
import feature.FeatureGate

internal suspend fun effectSelect(fragment:SongEditPublishPreVoiceFragment) {
    kotlinx.coroutines.delay(300)
    val listener: SongEditPublishPreVoiceListener? = fragment.parentListener
    // A missing parent listener counts as no part-selection support.
    val isSupportSelectPart:Boolean =  if (listener != null) ((listener.isSupportSelectPart())) else (false)

    fragment.pageSource

    if (FeatureGate.isOpen() && !AppConfig.isDefaultEffectDisabled() && !isSupportSelectPart && fragment.checkChorusOrSoloAudio()) {
        fragment.callScrollToDefaultEffect()
    }
}
