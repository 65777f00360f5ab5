/*
 * Hands the advanced settings dialog's two choices to the fragment's comment row, packed together
 * as one JSON string.
 */
package com.lorrenia.recorder.recorderlib.preview.shareandpublish

import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.share.dialog.RecordAdvancedSettingsDialog

internal class AdvancedSettingsListener(
    private val frg: ShareAndPublishFrg
) : RecordAdvancedSettingsDialog.SettingsListener {

    override fun onSettingsChanged(selectedCommentOption: Int, downloadableState: Int) {
        // For example, options 1 and 0 become {"comment_status":1,"download_status":0}, with keys
        // in mapOf insertion order.
        frg.binding.commentRow.setValueToArrow(
            Gsons.gson().toJson(
                mapOf(
                    "comment_status" to selectedCommentOption,
                    "download_status" to downloadableState
                )
            )
        )
    }
}
