/*
 * Shows a confirm dialog built by DialogUtils, titled from the "KEY_TITLE" argument. The confirm
 * button passes the account type from the "type" argument to the listener set through setListener,
 * and both buttons dismiss the dialog.
 */
package com.lorrenia.quasato.user.login

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.connect.ThirdPartyConstant
import dialogs.DialogUtils

/** Asks before a linked account (its "type" argument) is unlinked; the answer goes to the listener. */
class DisconnectDialog : DialogFragment() {

    interface Callback {
        fun onDisconnectDialogConfirm(type: ThirdPartyConstant.TYPE_ACCOUNT)
    }

    /**
     * A plain field that the fragment's saved state does not hold, so it is null after recreation
     * until setListener is called again.
     */
    private var listener: Callback? = null

    fun setListener(listener: Callback?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If "type" is missing or is not a TYPE_ACCOUNT, the cast gives null, and confirming only
        // dismisses the dialog.
        val type = arguments?.getSerializable("type") as? ThirdPartyConstant.TYPE_ACCOUNT
        return DialogUtils.createConfirmDialog(requireContext(), arguments?.getString("KEY_TITLE"), null,
            ResourceUtils.getString(R.string.unbind_account_confirm), { _, _ ->
                type?.let { listener?.onDisconnectDialogConfirm(it) }
                dismiss()
            }, ResourceUtils.getString(R.string.unbind_account_cancel), { _, _ -> dismiss() })
    }
}
