package com.lorrenia.quasato.general.view.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.melodi.android.melodi.R

/** Tells why the page asks for the location before the system asks; the listener hears the user's answer. */
class RequestLocationDialog : DialogFragment() {

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.message_location_permission_new)
            .setPositiveButton(R.string.btn_location_service_turn_on) { _, _ -> listener?.onConfirm() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> listener?.onCancel() }
            .create()

    abstract class Listener {
        open fun onConfirm() {}
        open fun onCancel() {}
    }
}
