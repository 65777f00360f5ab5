/*
 * Applies a privacy option chosen in the dialog to the fragment. It updates share visibility, the
 * privacy row's stored value and the description shown on that row.
 */
package com.lorrenia.recorder.recorderlib.preview.shareandpublish

import com.lorrenia.quasato.share.dialog.RecordPrivacyOptionsSettingsDialog

internal class PrivacyOptionsListener(
    private val initialOption: Int,
    private val frg: ShareAndPublishFrg
) : RecordPrivacyOptionsSettingsDialog.OptionSelectedListener {

    override fun onOptionSelected(selectedOption: Int, value: String) {
        // The comparison uses the option fixed at construction, so choosing that option again
        // changes nothing.
        if (initialOption != selectedOption) {
            frg.updateShareVisibilityOf(selectedOption)
            frg.binding.privacyRow.setValueToArrow(selectedOption.toString())
            frg.binding.privacyRow.setRightDesc(
                value
            )
        }
    }
}
