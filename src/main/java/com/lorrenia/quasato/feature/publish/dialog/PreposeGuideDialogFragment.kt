/*
 * Shows a guide dialog that the back key and outside taps cannot close, so its confirm button is
 * the only way out. A caller may register a dismiss listener before showing it. onDismiss forwards
 * the dismissal to that listener, which lets follow-up work wait until the user confirms. The
 * companion's show method stores the listener first and then shows the dialog under a fixed tag.
 */
package com.lorrenia.quasato.feature.publish.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.lorrenia.common.R
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import databinding.PreposeGuideBinding

class PreposeGuideDialogFragment : MVVMBaseDialogFragment<PreposeGuideBinding>() {
    /**
     * This is held only in this field and not in arguments or saved state, and it stays null
     * unless setOnDismissListener is called.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onViewCreated(outState: Bundle?) {
        super.onViewCreated(outState)
        binding.btnConfirm.setOnClickListener { dismiss() }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PreposeGuideBinding =
        PreposeGuideBinding.inflate(inflater, container, false)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Super runs first, so the fragment's own dismissal is handled before the caller's
        // listener sees the event.
        dismissListener?.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawableResource(R.drawable.bg_common_dialog)
            attributes = attributes?.apply {
                // For a 1080-pixel screen, 1080 * 4 / 5 gives 864 pixels.
                width = ScreenUtils.getScreenWidth() * 4 / 5
            }
        }
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        this.dismissListener = listener
    }

    companion object {
        fun show(fm: FragmentManager, listener: DialogInterface.OnDismissListener?) {
            val dialog = PreposeGuideDialogFragment()
            // The listener is set before show, so it is in place before any dismissal can happen.
            dialog.setOnDismissListener(listener)
            dialog.show(fm, "PreposeGuideDialogFragment")
        }
    }
}
