package com.lorrenia.recorder.recorderlib.preview.edit

import com.lorrenia.recorder.recorderlib.fragment.CustomEQDialogFragment

/**
 * Accepts equalizer callbacks and ignores both kinds of change.
 */
class EqualizerListener internal constructor() : CustomEQDialogFragment.EqualizerChangeCallback {
    override fun onBandChanged(position: Int, allParams: FloatArray) {
    }

    override fun onAllParamsChanged(isFromUser: Boolean, allParams: FloatArray) {

    }

}
