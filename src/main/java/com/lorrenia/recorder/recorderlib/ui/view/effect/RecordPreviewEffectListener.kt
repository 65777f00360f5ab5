package com.lorrenia.recorder.recorderlib.ui.view.effect

/** Told of the effect tapped in the publish page's effect rows. */
interface RecordPreviewEffectListener {
    fun onEffectSelected(model: RecordPreviewEffectComponent.AudioEffect)
}
