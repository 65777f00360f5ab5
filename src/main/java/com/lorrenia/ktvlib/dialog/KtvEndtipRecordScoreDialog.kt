package com.lorrenia.ktvlib.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.lorrenia.ktvlib.R

/**
 * The tip at the end of the user's song in a KTV room (KtvFragment, through its dialog queue): save the recording of
 * the song just sung, or close. No file of the first commit holds it: written from KtvFragment's call.
 */
class KtvEndtipRecordScoreDialog : DialogFragment() {

    interface RecordScoreListener {
        fun onCloseClicked()
        fun onRecordClicked()
        fun onDismiss()
    }

    private var listener: RecordScoreListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage(R.string.ktv_endtip_record_tip)
            .setPositiveButton(R.string.ktv_endtip_record) { _, _ -> listener?.onRecordClicked() }
            .setNegativeButton(R.string.ktv_endtip_close) { _, _ -> listener?.onCloseClicked() }
            .create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }

    companion object {
        /** [type]: the tip's kind (KtvFragment gives 0, the recording tip). */
        @JvmStatic
        fun newInstance(type: Int, listener: RecordScoreListener): KtvEndtipRecordScoreDialog =
            KtvEndtipRecordScoreDialog().apply {
                arguments = Bundle().apply { putInt("type", type) }
                this.listener = listener
            }
    }
}
