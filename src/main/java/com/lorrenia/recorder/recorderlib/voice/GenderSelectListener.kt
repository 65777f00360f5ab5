/*
 * Restarts the fragment's test in state 4 using the sex picked in the dialog.
 */
package com.lorrenia.recorder.recorderlib.voice

class GenderSelectListener(
    private val fragment: VoiceRangeCheckTestingFragment,
) : SexSelectListener {

    override fun onSexSelected(sex: Int) {
        fragment.setStateAndSex(4, sex)
    }
}
