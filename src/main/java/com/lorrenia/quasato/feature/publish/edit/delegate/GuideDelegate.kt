/*
 * Shows a guide dialog when action 4 is posted, and dismisses it when action 11 is posted or its
 * close button is tapped.
 */
package com.lorrenia.quasato.feature.publish.edit.delegate

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import databinding.PublishEditBinding
import databinding.PublishGuideBinding
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog

class GuideDelegate(
    private val context: Context,
    private val binding: PublishEditBinding,
    delegateManager: DelegateManager
) : BaseDelegate(delegateManager, KEY) {

    /**
     * Holds only the most recently shown dialog; showing again replaces the reference, so action
     * 11 dismisses just that one.
     */
    private var dialog: Dialog? = null

    companion object KEY : DelegateManager.DelegateKey<GuideDelegate>

    init {
        observeAction(4) {
            showGuideDialog()
        }
        observeAction(11) {
            dialog?.dismiss()
        }
    }

    private fun showGuideDialog() {
        // Inflated against binding.root for layout params but not attached to it, since the dialog
        // hosts the view.
        val guideBinding = PublishGuideBinding.inflate(LayoutInflater.from(context), binding.root, false)
        dialog = SMAlertDialog.Builder(context)
            .setCustomView(guideBinding.root)
            .show()
        guideBinding.btnClose.setOnClickListener {
            dialog?.dismiss()
        }
    }
}
