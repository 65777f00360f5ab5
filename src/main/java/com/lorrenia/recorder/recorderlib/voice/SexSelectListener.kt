package com.lorrenia.recorder.recorderlib.voice

/**
 * Told the gender picked in VoiceRangeCheckSelectSexDialog: 1 or 2, as the dialog passes it.
 */
interface SexSelectListener {
    fun onSexSelected(sex: Int)
}
