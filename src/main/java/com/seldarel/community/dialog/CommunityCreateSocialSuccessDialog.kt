/*
 * Shows a confirmation dialog after a social item is created; the user can leave it only through
 * its close icon or its confirm button. Both buttons dismiss the dialog first and then call
 * onClickDialogCreateSuccess() on a listener that onAttach() finds on the nearest parent fragment
 * or on the activity. Touches outside the dialog and cancelling do not close it.
 */
package com.seldarel.community.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.seldarel.community.R
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import databinding.CommunityCreateSocialSuccessBinding
import dialogs.ThemedDialog

class CommunityCreateSocialSuccessDialog : MVVMBaseDialogFragment<CommunityCreateSocialSuccessBinding>() {
    /**
     * Null when no host implements CreateSuccessDialogListener; the buttons then only dismiss.
     */
    private var listener: CreateSuccessDialogListener? = null

    /**
     * Behaves exactly like onConfirmClicked(), so the listener cannot tell which button was used.
     */
    private fun onCloseClicked() {
        dismissAllowingStateLoss()
        listener ?.onClickDialogCreateSuccess()
    }

    private fun onConfirmClicked() {
        dismissAllowingStateLoss()
        listener ?.onClickDialogCreateSuccess()
    }

    override fun onSetupViews(savedInstanceState: Bundle?) {
        super.onSetupViews(savedInstanceState)

        // Debounced handlers keep quick repeated taps from running the dismiss-and-notify step
        // more than once in a row.
        binding.ivClose.setOnDebouncedClick {
            onCloseClicked()
        }

        binding.txtConfirm.setOnDebouncedClick {
            onConfirmClicked()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CommunityCreateSocialSuccessBinding {
        return CommunityCreateSocialSuccessBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The nearest parent fragment implementing the listener wins, the activity is the fallback.
        var parent: Fragment? = this.parentFragment
        while (parent != null) {
            if (parent is CreateSuccessDialogListener) {
                listener = parent
                return
            }
            parent = parent.parentFragment
        }

        if (listener == null) {
            val activity = this.activity
            if (activity is CreateSuccessDialogListener) {
                listener = activity
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dialog ?.window ?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog ?.window ?.setDimAmount(0f)
    }

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ThemedDialog(context ?: activity!!, R.style.CommunityDialog)
        dialog.window?.let { window ->
            val lp = window.attributes
            lp.windowAnimations = R.style.CommunityDialogAnimation
            window.attributes = lp
        }
        // Together with setCancelable(false), outside touches and cancelling leave the dialog
        // open, so the two buttons are the only way out and the listener is always notified.
        dialog.setCanceledOnTouchOutside(false)
        this.setCancelable(false)
        return dialog
    }
}
