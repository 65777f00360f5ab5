package com.lorrenia.recorder.recorderlib.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import com.lorrenia.quasato.shared.resource.R

/** The recorder's plain dialogs. */
object RecorderDialogs {
    /** The take could not be played: one OK button, which [onConfirm] handles; null without a context. */
    @JvmStatic
    fun createErrorDialog(context: Context?, onConfirm: DialogInterface.OnClickListener): Dialog? {
        context ?: return null
        return AlertDialog.Builder(context)
            .setMessage(R.string.load_error)
            .setCancelable(false)
            .setPositiveButton(R.string.ok, onConfirm)
            .create()
    }
}
